/*
 * Shows a confirm/cancel dialog, sized to four fifths of the screen width, for choosing the
 * current project of the saved yezhu. onCreate loads the layout and the ACache, then
 * initDailogView reads the saved project id, name and yezhu from preferences. It keeps the saved
 * name on the label only if that name appears among the yezhu's projects in the cached owner info.
 * Tapping the label or its row opens ProjectInfoDialog, whose choice updates the label, projectId
 * and both preferences. Confirm passes projectId to the listener when the label is not blank, and
 * cancel dismisses before notifying.
 */
package com.soldelio.youchi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.ScreenUtil;
import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.util.ACache;
import com.soldelio.youchi.util.PreferenceHelper;
import com.soldelio.youchi.util.StringUtil;
import com.soldelio.youchianbao.R;

import java.util.List;

public class ProjectDialog extends Dialog implements View.OnClickListener{
    private TextView txtXiangMu;
    private LinearLayout linSetXiangMu;
    private TextView txtConfirm;
    private TextView txtCancle;
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;
    /**
     * Id handed to onConfirm; it starts as the saved ProjectID and changes only when a
     * ProjectInfoDialog choice matches a project of proYezhu.
     */
    private String projectId;
    private String projectName;
    private String XiangMu;
    private String proYezhu;
    private String proLatitude;
    private String proLongitude;
    private String proAddress;
    private ACache aCache;

    public interface OnConfirmClickListener {
        void onConfirm(String projectId);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public ProjectDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    protected ProjectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the AlertDailog style; the other constructors let callers choose the theme or the
     * cancel behaviour.
     */
    public ProjectDialog(Context context) {
        super(context, R.style.AlertDailog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_project);
        // aCache must be set before initDailogView, which reads the cached owner info from it.
        aCache=ACache.get(getContext());
        initDailogView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The division runs first, so a 1080-pixel screen gives 1080 / 5 * 4 = 864, and a
        // 1083-pixel screen also gives 864.
        params.width = ScreenUtil.getScreenWidth(getContext()) / 5 * 4;
        getWindow().setAttributes(params);
    }

    private void initDailogView() {
        OwnerInfoResponse mData= (OwnerInfoResponse) aCache.getAsObject("contentEntity");
        projectId= (String) PreferenceHelper.getFromSharedPreferences("ProjectID",String.class.getName());
        projectName= (String) PreferenceHelper.getFromSharedPreferences("ProjectName",String.class.getName());
        proYezhu= (String) PreferenceHelper.getFromSharedPreferences("yezhuName",String.class.getName());
        txtXiangMu= (TextView) findViewById(R.id.tv_xiangmu);
        txtXiangMu.setOnClickListener(this);
        // Anything StringUtil.isEmpty accepts is replaced by the empty string before the
        // membership test below.
        if(StringUtil.isEmpty(projectName)){
            projectName = "";
        }
        // Joins every project name of the matching yezhu entries, each followed by a comma; for
        // example, P1 and P2 give "P1,P2,".
        StringBuffer sbProject=new StringBuffer();
        for (OwnerInfoResponse.ContentEntity contentEntity:mData.getContent()){
            if(proYezhu.equals(contentEntity.getYezhu_name())){
                List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity> projectArray=contentEntity.getProject_array();
                for(OwnerInfoResponse.ContentEntity.ProjectArrayEntity projectArrayEntity:projectArray){
                    sbProject.append(projectArrayEntity.getProject_name());
                    sbProject.append(",");
                }
            }
        }
        // This is a substring test on the joined text, so the empty name always passes. A saved
        // name that is not found clears the label, and confirm then refuses until a project is
        // picked again.
        if(!sbProject.toString().contains(projectName)){
            projectName ="";
        }
        txtXiangMu.setText(projectName);
        linSetXiangMu= (LinearLayout) findViewById(R.id.lin_set_xiangmu);
        txtConfirm= (TextView) findViewById(R.id.txt_confirm);
        txtCancle= (TextView) findViewById(R.id.txt_cancel);
        txtConfirm.setOnClickListener(this);
        txtCancle.setOnClickListener(this);
        linSetXiangMu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm does not dismiss this dialog itself; with a blank label it only shows a toast
        // and does not call the listener.
        if (v.getId() == R.id.txt_confirm) {
            if(StringUtil.isEmpty(txtXiangMu.getText().toString().trim())){
                Toast.makeText(getContext(),"请选择岗位",Toast.LENGTH_SHORT).show();
            }else{
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirm(projectId);
                }
            }
        } else if (v.getId() == R.id.txt_cancel) {
            // Dismiss runs before onCancel, so the listener is called after the dialog has been
            // asked to close.
            dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancel();
            }
        }else if(v.getId() == R.id.tv_xiangmu || v.getId()==R.id.lin_set_xiangmu){
            showYeZhuDialog();
        }
    }

    /**项目dialog*/
    private void showYeZhuDialog() {
        // A new picker is built on every tap. Setting its listener after show works because the
        // picker reads the listener only when its confirm button is pressed.
        ProjectInfoDialog dialog=new ProjectInfoDialog(getContext());
        dialog.show();
        dialog.setSureListener(new ProjectInfoDialog.SureListener() {
            @Override
            public void onSure(String Project) {
                txtXiangMu.setText(Project);
                // Searches the projects of the saved yezhu. Each name match overwrites projectId and
                // both preferences, so the last match wins. With no match, projectId keeps its
                // previous value while the label changes.
                OwnerInfoResponse mData= (OwnerInfoResponse) aCache.getAsObject("contentEntity");
                for (OwnerInfoResponse.ContentEntity contentEntity:mData.getContent()){
                    List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity> projectArray=contentEntity.getProject_array();
                    for(OwnerInfoResponse.ContentEntity.ProjectArrayEntity projectArrayEntity:projectArray){
                        if(Project.equals(projectArrayEntity.getProject_name())&&proYezhu.equals(contentEntity.getYezhu_name())){
                            projectId=projectArrayEntity.getProject_id();
                            PreferenceHelper.saveToSharedPreferences("ProjectID",projectId);
                            PreferenceHelper.saveToSharedPreferences("ProjectName",Project);
                        }
                    }
                }
            }
        });
    }

    public ProjectDialog setOnConfirmClickListener(OnConfirmClickListener l) {
        this.mOnConfirmClickListener = l;
        return this;
    }

    public ProjectDialog setOnCancelClickListener(OnCancelClickListener l) {
        this.mOnCancelClickListener = l;
        return this;
    }
}
