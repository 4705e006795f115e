/*
 * Posts a user id, project id and banci id, and parses the reply's "content" array into
 * ProjectInfoBean objects. Each project carries three child lists: plans, points and items. The
 * listener receives the list through sendResponse after doResponse has walked the whole structure.
 * Every list, top-level and nested, is created and attached before it is filled, so the listener
 * never sees a null list, only empty or partly filled ones.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.bean.ProjectInfoBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProjectInfoApi extends BaseApi {

    private String userId;
    private String projectId;
    private String banciId;
    public GetProjectInfoApi(String userId, String projectId, String banciId) {
        methodName = "getProjectInfo";
        requestUrl = Consts.API_URL.GetProjectInfoApi;
        this.userId = userId;
        this.projectId =projectId;
        this.banciId = banciId;
    }

    public void sendRequest() {
        new Thread() {

            @Override
            public void run() {
                // Because JSONObject.put removes the key for a null value, a null id is left out
                // of the request body entirely.
                String[] key = {"user_id","project_id","banci_id"};
                Object[] value = {userId,projectId,banciId};
                postData = getJsonToString(key, value);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        // Attached up front, so a non-OK code or an unparsable body still yields an empty list. If
        // parsing throws midway, the projects added before the failure remain.
        List<ProjectInfoBean> list = new ArrayList<>();
        responseBean.object = list;
        int responseCode = nc.responseCode;
        if (responseCode == NetConnect.ResponseCode.OK) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(responseStr);

                    JSONArray jsonArrayContent = jsonObj.optJSONArray("content");

                    if (jsonArrayContent != null && jsonArrayContent.length() > 0) {
                        for (int i = 0; i < jsonArrayContent.length(); i++) {
                            JSONObject object = jsonArrayContent.optJSONObject(i);
                            ProjectInfoBean bean = new ProjectInfoBean();
                            // Missing numbers become 0 and missing strings become empty, so a
                            // project with absent fields is still added.
                            bean.projectId = object.optInt("id",0);
                            bean.projectCode = object.optString("code","");
                            bean.projectTimes = object.optInt("times",0);
                            bean.projectName = object.optString("name","");
                            bean.projectAddress = object.optString("address","");
                            bean.projectNote = object.optString("note","");

                            // Assigned before the loop, so a project without a "plans" array gets
                            // an empty list instead of null.
                            List<ProjectInfoBean.PlansBean> plansBeanList = new ArrayList<>();
                            bean.plansBean = plansBeanList;
                            JSONArray jsonArrayPlans = object.optJSONArray("plans");
                            if (jsonArrayPlans!=null&&jsonArrayPlans.length()>0){
                                for (int j=0; j<jsonArrayPlans.length(); j++){
                                    JSONObject plansObj = jsonArrayPlans.optJSONObject(j);
                                    // PlansBean is an inner class, so building it needs an
                                    // enclosing ProjectInfoBean. A new one is made only for that
                                    // purpose; it is not the bean being filled.
                                    ProjectInfoBean.PlansBean plansBean = new ProjectInfoBean().new PlansBean();
                                    plansBean.planId = plansObj.optInt("plan_id",0);
                                    plansBean.planName = plansObj.optString("plan_name","");
                                    plansBean.planStartTime = plansObj.optString("plan_start_time","");
                                    plansBean.banciId = plansObj.optInt("banci_id",0);
                                    plansBean.banciCode = plansObj.optString("banci_code","");
                                    plansBean.banciName = plansObj.optString("banci_name","");
                                    // check_point_ids is kept as the raw string from the reply and
                                    // is not split into ids here.
                                    plansBean.checkPointIds = plansObj.optString("check_point_ids","");
                                    plansBeanList.add(plansBean);

                                }
                            }

                            List<ProjectInfoBean.PointsBean> pointsBeanList = new ArrayList<>();
                            bean.pointsBean = pointsBeanList;
                            JSONArray jsonArrayPoints = object.optJSONArray("points");
                            if (jsonArrayPoints!=null&&jsonArrayPoints.length()>0){
                                for (int k=0; k<jsonArrayPoints.length(); k++){
                                    JSONObject pointsObj = jsonArrayPoints.optJSONObject(k);
                                    ProjectInfoBean.PointsBean pointsBean = new ProjectInfoBean().new PointsBean();
                                    pointsBean.pointId = pointsObj.optInt("id",0);
                                    pointsBean.pointCode = pointsObj.optString("code","");
                                    pointsBean.pointName = pointsObj.optString("name","");
                                    pointsBean.pointOrdering = pointsObj.optInt("ordering",0);
                                    // is_start, is_end and need_image stay ints that default to 0
                                    // when absent; they are not converted to booleans.
                                    pointsBean.isStart = pointsObj.optInt("is_start",0);
                                    pointsBean.isEnd = pointsObj.optInt("is_end",0);
                                    pointsBean.needImage = pointsObj.optInt("need_image",0);
                                    pointsBeanList.add(pointsBean);

                                }
                            }

                            List<ProjectInfoBean.ItemsBean> itemsBeanList = new ArrayList<>();
                            bean.itemsBean = itemsBeanList;
                            JSONArray jsonArrayItems = object.optJSONArray("items");
                            if (jsonArrayItems!=null&&jsonArrayItems.length()>0){
                                for (int m=0; m<jsonArrayItems.length(); m++){
                                    JSONObject itemsObj = jsonArrayItems.optJSONObject(m);
                                    ProjectInfoBean.ItemsBean itemsBean = new ProjectInfoBean().new ItemsBean();
                                    // The reply's point_id is stored in pointsId as read; no
                                    // lookup against the parsed points is done here.
                                    itemsBean.pointsId = itemsObj.optInt("point_id",0);
                                    itemsBean.itemId = itemsObj.optInt("item_id",0);
                                    itemsBean.itemContent = itemsObj.optString("item_content","");
                                    itemsBeanList.add(itemsBean);

                                }
                            }

                            // A project is added only after all three child lists are parsed, so
                            // an exception inside them leaves that project out.
                            list.add(bean);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sendResponse();
    }
}
