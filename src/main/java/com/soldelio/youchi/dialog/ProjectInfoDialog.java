/*
 * Bottom-anchored picker with one wheel listing the projects of the yezhu whose name is cached
 * under YeZhuName in ACache. The constructor looks up the views, registers itself as the wheel's
 * change listener, then fills the wheel from the cached owner info. Each wheel change copies the
 * selected item into mCurrentProjectName. The confirm button hands that name to the SureListener
 * and dismisses, and cancel only dismisses.
 */
package com.soldelio.youchi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.util.ACache;
import com.soldelio.youchi.widget.widget.OnWheelChangedListener;
import com.soldelio.youchi.widget.widget.WheelView;
import com.soldelio.youchi.widget.widget.adapters.ArrayWheelAdapter;
import com.soldelio.youchianbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectInfoDialog extends BaseDialog implements OnWheelChangedListener {
    private WheelView mViewProject;
    private TextView tvSure;
    private TextView tvCancel;

    protected String mCurrentProjectName;
    protected String[] mProjectDatas;
    protected Map<Integer, String[]> mProjectMap = new HashMap<Integer, String[]>();
    protected Map<Integer, String[]> mBanciMap = new HashMap<Integer, String[]>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    private static int default_width = WindowManager.LayoutParams.MATCH_PARENT;
    private static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;
    List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity> projectArrayEntities;
    private ACache aCache;
    private OwnerInfoResponse mContentEntity;
    private String yezhuName;


    public ProjectInfoDialog(Context context) {
        // Full width, content height, anchored at the bottom. init must run before setUpListener
        // and setUpData because both use the wheel it looks up.
        super(context, default_width, default_height, R.layout.dialog_check_project_info, R.style.DialogTheme, Gravity.BOTTOM);
        this.setCancelable(true);
        aCache=ACache.get(context);
        init();
        setUpListener();
        setUpData();
    }

    /**
     * 初始化当前业主的项目数据
     */
    protected void initProjectDatas() {
        mContentEntity = (OwnerInfoResponse) aCache.getAsObject("contentEntity");
        yezhuName = aCache.getAsString("YeZhuName");
        // The loop has no break, so when several entries share the yezhu name the last one's
        // projects are used. With no match, projectArrayEntities stays null and the blank branch
        // below runs.
        for (OwnerInfoResponse.ContentEntity contentEntity:mContentEntity.getContent()){
            if(yezhuName.equals(contentEntity.getYezhu_name())){
                projectArrayEntities=contentEntity.getProject_array();
            }
        }
        if(projectArrayEntities==null||projectArrayEntities.isEmpty()){
            // No project: one blank item, as SetInfoDialog shows for an empty list.
            mProjectDatas = new String[]{""};
            return;
        }
        // mProjectDatas keeps the order of the project array, so wheel index i names project i.
        mCurrentProjectName = projectArrayEntities.get(0).getProject_name();
        mProjectDatas = new String[projectArrayEntities.size()];
        for (int i=0; i< projectArrayEntities.size(); i++) {
            mProjectDatas[i] = projectArrayEntities.get(i).getProject_name();
        }
    }


    private void setUpData() {
        initProjectDatas();
        mViewProject.setBackgroundColor(context.getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_main_layout));
        mViewProject.setViewAdapter(new ArrayWheelAdapter<>(context, mProjectDatas));
        // 设置可见条目数量
        mViewProject.setVisibleItems(7);
        updateProject();
    }

    private void setUpListener() {
        // 添加change事件
        mViewProject.addChangingListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        tvSure = (TextView) findViewById(R.id.btn_confirm);
        tvCancel = (TextView) findViewById(R.id.btn_cancel);
        mViewProject = (WheelView) findViewById(R.id.id_peoject);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the yezhu has no projects this can pass the empty string, taken from the
                // single blank item; the listener runs before dismiss.
                if (sureListener != null) {
                    sureListener.onSure(mCurrentProjectName
                    );
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private SureListener sureListener;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // mViewProject is the only wheel here.
        if (wheel == mViewProject) {
            updateProject();
        }
    }

    /**
     * 根据当前选中项，更新当前项目名称
     */
    private void updateProject() {
        // The wheel index is used directly on mProjectDatas, so it must stay below that array's
        // length; the single blank item keeps index 0 valid when the list is empty.
        int pCurrent = mViewProject.getCurrentItem();
        mCurrentProjectName = mProjectDatas[pCurrent];
        String[] projects = mProjectMap.get(pCurrent);
        if (projects == null) {
            projects = new String[]{""};
        }
    }

    public interface SureListener {
        void onSure(String projectName);
    }

}
