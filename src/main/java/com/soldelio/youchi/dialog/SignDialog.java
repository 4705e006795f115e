/*
 * Shows a sign-in dialog where the user picks a YeZhu name, a project and a BanCi, then hands the
 * matching project id, coordinates, address and BanCi details to a confirm listener.
 * initDailogView restores the last selection from shared preferences and blanks any saved name
 * that no longer appears in the response data. Tapping any selector row opens SetInfoDialog, and
 * its onSure callback writes the chosen names and matched ids back to the fields and to
 * preferences, so the next dialog starts from them. Confirm fires only while all three names are
 * shown, and it leaves dismissing to the caller.
 */
package com.soldelio.youchi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.ScreenUtil;
import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.api.response.OwnerInfoResponse.ContentEntity;
import com.soldelio.youchi.api.response.OwnerInfoResponse.ContentEntity.BanciArrayEntity;
import com.soldelio.youchi.api.response.OwnerInfoResponse.ContentEntity.ProjectArrayEntity;
import com.soldelio.youchi.common.DataMgr;
import com.soldelio.youchi.util.ACache;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchi.util.Utils;
import com.soldelio.youchianbao.R;

import java.util.List;

/**
 * 签到弹框
 */
public class SignDialog extends Dialog implements View.OnClickListener {

    private TextView txtYeZhu, txtBanCi, txtXiangMu, txtConfirm, txtCancle, txtSignInfo, tvSignInfo;
    private LinearLayout linSetYeZhu, linSetXiangMu, linSetBanCi;
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;
    private OwnerInfoResponse mData;
    /**
     * Selection state, restored from preferences in initDailogView and replaced in onSure;
     * onConfirm receives these values, not the displayed names.
     */
    private String proLatitude, proLongitude, proAddress, projectId, banciType, BanCi, YeZhu, XiangMu;
    private int selectYeZhuId;
    private String banCiId, startTime, endTime;
    private ACache aCache;

    /**
     * Data may be null here. initDailogView then finds no names, every saved selection is
     * cleared, and the selector does not open.
     */
    public SignDialog(Context context, OwnerInfoResponse data) {
        super(context, R.style.AlertDailog);
        mData = data;
    }

    public SignDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SignDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aCache must be set before onSure can run, because that callback writes the chosen data
        // into it.
        aCache = ACache.get(getContext());
        setContentView(R.layout.dialog_sign);
        initDailogView();
        // The division runs before the multiply: a 1080 px screen gives 1080 / 5 * 4 = 864, and
        // 1082 px also gives 216 * 4 = 864.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置dialog的宽度为当前手机屏幕的五分之四

        params.width = ScreenUtil.getScreenWidth(getContext()) / 5 * 4;
        getWindow().setAttributes(params);
    }

    private void initDailogView() {
        YeZhu = (String) PreferenceHelper.getFromSharedPreferences("yezhuName", String.class.getName());
        XiangMu = (String) PreferenceHelper.getFromSharedPreferences("XiangmuName", String.class.getName());
        BanCi = (String) PreferenceHelper.getFromSharedPreferences("BnaciName", String.class.getName());
        // Any name StringUtil.isEmpty reports as empty becomes "" before the contains checks and
        // setText below.
        if (StringUtil.isEmpty(YeZhu)) {
            YeZhu = "";
        }
        if (StringUtil.isEmpty(XiangMu)) {
            XiangMu = "";
        }
        if (StringUtil.isEmpty(BanCi)) {
            BanCi = "";
        }
        // The saved project and shift are restored here, so confirm works without the selector.
        banCiId = (String) PreferenceHelper.getFromSharedPreferences("BanciID", String.class.getName());
        startTime = (String) PreferenceHelper.getFromSharedPreferences("startTime", String.class.getName());
        endTime = (String) PreferenceHelper.getFromSharedPreferences("endTime", String.class.getName());
        projectId = (String) PreferenceHelper.getFromSharedPreferences("SignProject", String.class.getName());
        proLatitude = (String) PreferenceHelper.getFromSharedPreferences("SignProjectLat", String.class.getName());
        proLongitude = (String) PreferenceHelper.getFromSharedPreferences("SignProjectLang", String.class.getName());
        proAddress = (String) PreferenceHelper.getFromSharedPreferences("SignProjectAddress", String.class.getName());
        banciType = (String) PreferenceHelper.getFromSharedPreferences("SignBanciType", String.class.getName());
        txtYeZhu = (TextView) findViewById(R.id.tv_yezhu);
        txtBanCi = (TextView) findViewById(R.id.tv_banci);
        txtXiangMu = (TextView) findViewById(R.id.tv_xiangmu);
        // Names are joined with a trailing comma, for example "A,B,". Projects are collected from
        // every content entry, not only from the entry of the saved YeZhu name.
        StringBuffer sbYeZhu = new StringBuffer();
        StringBuffer sbXiangmu = new StringBuffer();
        if (mData != null) {
            for (ContentEntity contentEntity : mData.getContent()) {
                sbYeZhu.append(contentEntity.getYezhu_name());
                sbYeZhu.append(",");
                List<ProjectArrayEntity> projectArray = contentEntity.getProject_array();
                for (ProjectArrayEntity projectArrayEntity : projectArray) {
                    sbXiangmu.append(projectArrayEntity.getProject_name());
                    sbXiangmu.append(",");
                }
            }
        }

        // This is a substring match on the joined text, so a saved name survives if it occurs
        // anywhere in it: with "AB,CD," a saved "B" is kept, and an empty name always passes. Only
        // the displayed names are cleared here; the ids restored above keep their values.
        if (!sbYeZhu.toString().contains(YeZhu)) {
            YeZhu = "";
        }
        if (!sbXiangmu.toString().contains(XiangMu)) {
            XiangMu = "";
        }

        // BanCi names are gathered from all entries in the same way and pass the same substring
        // check.
        StringBuffer sbBanci = new StringBuffer();
        if (mData != null) {
            for (ContentEntity contentEntity : mData.getContent()) {
                List<BanciArrayEntity> banciArray = contentEntity.getBanci_array();
                for (BanciArrayEntity banciArrayEntity : banciArray) {
                    sbBanci.append(banciArrayEntity.getBanci_name());
                    sbBanci.append(",");
                }
            }
        }

        if (!sbBanci.toString().contains(BanCi)) {
            BanCi = "";
        }

        txtYeZhu.setText(YeZhu);
        txtBanCi.setText(BanCi);
        txtXiangMu.setText(XiangMu);
        linSetYeZhu = (LinearLayout) findViewById(R.id.lin_set_yezhu);
        linSetXiangMu = (LinearLayout) findViewById(R.id.lin_set_xiangmu);
        linSetBanCi = (LinearLayout) findViewById(R.id.lin_set_banci);
        txtSignInfo = (TextView) findViewById(R.id.tv_sign_info);
        txtConfirm = (TextView) findViewById(R.id.txt_confirm);
        txtCancle = (TextView) findViewById(R.id.txt_cancel);
        // tv_sign_info is looked up twice, so txtSignInfo and tvSignInfo refer to the same view.
        tvSignInfo = (TextView) findViewById(R.id.tv_sign_info);
        tvSignInfo.setText(Utils.getDateToString());
        txtConfirm.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        // Each row and its text view share this listener, so tapping either one opens the same
        // selector.
        linSetYeZhu.setOnClickListener(this);
        txtYeZhu.setOnClickListener(this);
        linSetXiangMu.setOnClickListener(this);
        txtXiangMu.setOnClickListener(this);
        linSetBanCi.setOnClickListener(this);
        txtBanCi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three names are checked in order, and the first empty one shows a toast and stops.
        // The check reads the shown text, so names blanked in initDailogView block confirm until
        // the selector fills them. Confirm does not dismiss the dialog.
        if (v.getId() == R.id.txt_confirm) {
            if (StringUtil.isEmpty(txtYeZhu.getText().toString().trim())) {
                Toast.makeText(getContext(), "请选择项目", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isEmpty(txtXiangMu.getText().toString().trim())) {
                Toast.makeText(getContext(), "请选择岗位", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.isEmpty(txtBanCi.getText().toString().trim())) {
                Toast.makeText(getContext(), "请选择班次", Toast.LENGTH_SHORT).show();
            } else if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onConfirm(projectId, banciType, banCiId, proLatitude, proLongitude, proAddress, startTime, endTime);
            }
        } else if (v.getId() == R.id.txt_cancel) {
            // Cancel dismisses first and only then notifies the listener.
            dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancel();
            }
        } else if (v.getId() == R.id.lin_set_yezhu || v.getId() == R.id.tv_yezhu || v.getId() == R.id.lin_set_xiangmu || v.getId() == R.id.tv_xiangmu
                || v.getId() == R.id.lin_set_banci || v.getId() == R.id.tv_banci) {
            showYeZhuDialog();
        }
    }

    private void showYeZhuDialog() {
        if (mData == null) {
            return;
        }
        SetInfoDialog dialog = new SetInfoDialog(getContext(), mData.getContent());
        dialog.show();
        dialog.setSureListener(new SetInfoDialog.SureListener() {
            @Override
            public void onSure(String YeZhu, String Project, String BanCi) {
                // Names are shown and saved as given, before any lookup. If a name matches no
                // entry below, the ids from the earlier selection remain in the fields and
                // preferences.
                SignDialog.this.txtYeZhu.setText(YeZhu);
                SignDialog.this.txtXiangMu.setText(Project);
                SignDialog.this.txtBanCi.setText(BanCi);
                PreferenceHelper.saveToSharedPreferences("yezhuName", YeZhu);
                PreferenceHelper.saveToSharedPreferences("XiangmuName", Project);
                PreferenceHelper.saveToSharedPreferences("BnaciName", BanCi);

                for (ContentEntity contentEntity : mData.getContent()) {
                    // For the entry whose YeZhu name matches, its project list goes into
                    // DataMgr.projectMap, and the whole response plus the name go into aCache. If
                    // several entries share the name, the last one's list is left in the map.
                    if (YeZhu.equals(contentEntity.getYezhu_name())) {
                        DataMgr.projectMap.put("project_list", contentEntity.getProject_array());
                        aCache.put("contentEntity", mData);
                        aCache.put("YeZhuName", YeZhu);
                    }
                    // A project matches only inside the chosen owner. The last match wins. With no
                    // match, the earlier project, location and address stay.
                    List<ProjectArrayEntity> projectArray = contentEntity.getProject_array();
                    for (ProjectArrayEntity projectArrayEntity : projectArray) {
                        if (Project.equals(projectArrayEntity.getProject_name())
                                && YeZhu.equals(contentEntity.getYezhu_name())) {

                            projectId = projectArrayEntity.getProject_id();
                            proLatitude = projectArrayEntity.getLatitude();
                            proLongitude = projectArrayEntity.getLongitude();
                            proAddress = projectArrayEntity.getAddress();
                            PreferenceHelper.saveToSharedPreferences("SignProject", projectId);
                            PreferenceHelper.saveToSharedPreferences("SignProjectLat", proLatitude);
                            PreferenceHelper.saveToSharedPreferences("SignProjectLang", proLongitude);
                            PreferenceHelper.saveToSharedPreferences("SignProjectAddress", proAddress);
                        }
                    }
                }
                // BanCi lookup follows the project rule: the name must match inside the entry
                // whose YeZhu name equals the choice, and the last match wins. Its id, type and
                // start and end times are kept in the fields and in preferences for the next
                // dialog.
                for (ContentEntity contentEntity : mData.getContent()) {
                    List<BanciArrayEntity> banciArray = contentEntity.getBanci_array();
                    for (BanciArrayEntity banciArrayEntity : banciArray) {
                        if (BanCi.equals(banciArrayEntity.getBanci_name())
                                && contentEntity.getYezhu_name().equals(YeZhu)) {
                            banciType = banciArrayEntity.getBanci_type();
                            banCiId = banciArrayEntity.getBanci_id();
                            startTime = banciArrayEntity.getStart_time();
                            endTime = banciArrayEntity.getEnd_time();
                            PreferenceHelper.saveToSharedPreferences("BanciID", banCiId);
                            PreferenceHelper.saveToSharedPreferences("SignBanciType", banciType);
                            PreferenceHelper.saveToSharedPreferences("startTime", banciArrayEntity.getStart_time());
                            PreferenceHelper.saveToSharedPreferences("endTime", banciArrayEntity.getEnd_time());
                        }

                    }
                }
            }
        });
    }

    /**
     * 设置签到确定按钮的监听事件
     */
    public SignDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        // Returns this so the two setters can be chained on the dialog.
        mOnConfirmClickListener = listener;
        return this;
    }

    /**
     * 设置取消按钮的监听事件
     */
    public SignDialog setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
        return this;
    }

    public interface OnConfirmClickListener {
        /**
         * Values arrive in this order, exactly as the dialog's fields hold them; the dialog checks
         * only the three displayed names, never these values.
         */
        void onConfirm(String projectId, String banciType, String banCiId, String proLatitude, String proLongitude, String proAddress, String startTime, String endTime);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }


}
