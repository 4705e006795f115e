/*
 * Plain Serializable holders for an owner-info reply. The top level holds a result status and a
 * list of content entries. Each entry carries an id, a name and two nested lists, one of banci
 * items and one of projects. Under a default Gson, such as the one HttpRequestListener builds,
 * fields bind by exact name. That is why they keep the JSON's snake_case keys, and renaming a
 * field stops it from being filled.
 */
package com.soldelio.youchi.api.response;

import java.io.Serializable;
import java.util.List;

public class OwnerInfoResponse implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Status is kept as a String, so callers compare text, not numbers.
	 */
	private ResultEntity result;
	/**
	 * This field is null when the reply has no content key, so callers should check it before
	 * iterating.
	 */
	private List<ContentEntity> content;

	public void setResult(ResultEntity result) {
		this.result = result;
	}

	public void setContent(List<ContentEntity> content) {
		this.content = content;
	}

	public ResultEntity getResult() {
		return result;
	}

	public List<ContentEntity> getContent() {
		return content;
	}

	/**
	 * Nested static classes need no outer instance, which lets Gson build them directly.
	 */
	public static class ResultEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String status;

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}

	public static class ContentEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String yezhu_name;
		/**
		 * Each content entry owns its own banci and project lists, and either list is null if its
		 * key is absent.
		 */
		private List<BanciArrayEntity> banci_array;
		private List<ProjectArrayEntity> project_array;

		public void setId(String id) {
			this.id = id;
		}

		public void setYezhu_name(String yezhu_name) {
			this.yezhu_name = yezhu_name;
		}

		public void setBanci_array(List<BanciArrayEntity> banci_array) {
			this.banci_array = banci_array;
		}

		public void setProject_array(List<ProjectArrayEntity> project_array) {
			this.project_array = project_array;
		}

		public String getId() {
			return this.id;
		}

		public String getYezhu_name() {
			return this.yezhu_name;
		}

		public List<BanciArrayEntity> getBanci_array() {
			return this.banci_array;
		}

		public List<ProjectArrayEntity> getProject_array() {
			return this.project_array;
		}

		/**
		 * Every value, including start_time and end_time, is held as an unparsed String, so any
		 * time arithmetic is left to callers.
		 */
		public static class BanciArrayEntity implements Serializable {
			private static final long serialVersionUID = 1L;
			private String banci_id;
			private String banci_name;
			private String banci_type;
			private String code;
			private String start_time;
			/**
			 * No check ties end_time to start_time here; the pair is stored exactly as received.
			 */
			private String end_time;

			public void setBanci_id(String banci_id) {
				this.banci_id = banci_id;
			}

			public void setBanci_name(String banci_name) {
				this.banci_name = banci_name;
			}

			public void setBanci_type(String banci_type) {
				this.banci_type = banci_type;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public void setStart_time(String start_time) {
				this.start_time = start_time;
			}

			public void setEnd_time(String end_time) {
				this.end_time = end_time;
			}

			public String getBanci_id() {
				return this.banci_id;
			}

			public String getBanci_name() {
				return this.banci_name;
			}

			public String getBanci_type() {
				return this.banci_type;
			}

			public String getCode() {
				return this.code;
			}

			public String getStart_time() {
				return this.start_time;
			}

			public String getEnd_time() {
				return this.end_time;
			}
		}

		/**
		 * Location fields are Strings, so a value like "116.39" must be parsed with
		 * Double.parseDouble before use, and a missing key leaves null.
		 */
		public static class ProjectArrayEntity implements Serializable {
			private static final long serialVersionUID = 1L;
			private String project_id;
			private String project_name;
			private String address;
			/**
			 * Longitude and latitude are separate fields with no pairing check, so one can be set
			 * while the other stays null.
			 */
			private String longitude;
			private String latitude;

			public void setProject_id(String project_id) {
				this.project_id = project_id;
			}

			public void setProject_name(String project_name) {
				this.project_name = project_name;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public void setLongitude(String longitude) {
				this.longitude = longitude;
			}

			public void setLatitude(String latitude) {
				this.latitude = latitude;
			}

			public String getProject_id() {
				return this.project_id;
			}

			public String getProject_name() {
				return this.project_name;
			}

			public String getAddress() {
				return this.address;
			}

			public String getLongitude() {
				return this.longitude;
			}

			public String getLatitude() {
				return this.latitude;
			}
		}
	}
}
