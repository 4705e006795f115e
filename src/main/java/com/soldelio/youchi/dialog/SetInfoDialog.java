/*
 * Bottom-anchored picker with three linked wheels: the yezhu, that yezhu's projects, and that
 * yezhu's banci. initYeZhuDatas turns the passed owner list into an array of yezhu names plus two
 * maps from yezhu index to project names and to banci names. onChanged routes each wheel's change
 * to updateYeZhu, updateProject or updateBanCi, which rebuild the dependent wheels and refresh the
 * three current names. Confirm sends the three names to the SureListener and dismisses, and cancel
 * only dismisses.
 */
package com.soldelio.youchi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldelio.youchi.api.response.OwnerInfoResponse;
import com.soldelio.youchi.widget.widget.OnWheelChangedListener;
import com.soldelio.youchi.widget.widget.WheelView;
import com.soldelio.youchi.widget.widget.adapters.ArrayWheelAdapter;
import com.soldelio.youchianbao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetInfoDialog extends BaseDialog implements OnWheelChangedListener {

    private WheelView mViewYeZhu;
    private WheelView mViewProject;
    private WheelView mViewBanci;
    private TextView tvSure;
    private TextView tvCancel;
    protected String mCurrentZipCode = "";
    protected String mCurrentBanciName = "";
    protected String mCurrentYeZhuName;
    protected String mCurrentProjectName;
    protected String[] mYeZhuDatas;
    protected Map<Integer, String[]> mProjectMap = new HashMap<Integer, String[]>();
    protected Map<Integer, String[]> mBanciMap = new HashMap<Integer, String[]>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    private static int default_width = WindowManager.LayoutParams.MATCH_PARENT;
    private static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;
    List<OwnerInfoResponse.ContentEntity> contentList;


    /**
     * The list is kept by reference. init must run before setUpListener and setUpData, which use
     * the wheels it looks up.
     */
    public SetInfoDialog(Context context,List<OwnerInfoResponse.ContentEntity> mData) {
        super(context, default_width, default_height, R.layout.dialog_set_info, R.style.DialogTheme, Gravity.BOTTOM);
        this.setCancelable(true);
        contentList=mData;
        init();
        setUpListener();
        setUpData();
    }


    /**
     * 初始化业主/项目/班次数据
     */
    protected void initYeZhuDatas() {
            // These first-entry presets are replaced when setUpData calls updateYeZhu, which reads
            // the names back from the wheel positions.
            if(contentList!=null){
                if(!contentList.isEmpty()){
                    mCurrentYeZhuName=contentList.get(0).getYezhu_name();
                }
            }
            if(contentList!=null){
                if(!contentList.isEmpty()){
                    List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity> projectList=contentList.get(0).getProject_array();
                    if(projectList!=null&&!projectList.isEmpty()){
                        mCurrentProjectName=projectList.get(0).getProject_name();
                    }
                }
            }
            if(contentList!=null){
                if(!contentList.isEmpty()){
                    List<OwnerInfoResponse.ContentEntity.BanciArrayEntity> banciList=contentList.get(0).getBanci_array();
                    if(banciList!=null&&!banciList.isEmpty()){
                        mCurrentBanciName = banciList.get(0).getBanci_name();
                    }
                }
            }
        // Worked example: yezhu A with projects P1,P2 and banci B1, and yezhu B with no projects
        // and banci B2,B3, give mYeZhuDatas [A,B], mProjectMap {0:[P1,P2], 1:[""]} and mBanciMap
        // {0:[B1], 1:[B2,B3]}.
        mYeZhuDatas = new String[contentList.size()];
        for (int i=0; i< contentList.size(); i++) {
            // 遍历业主下面的项目和班次
            mYeZhuDatas[i] = contentList.get(i).getYezhu_name();
            List<OwnerInfoResponse.ContentEntity.ProjectArrayEntity> projectList=contentList.get(i).getProject_array();
            // Map keys are yezhu indexes, so they line up with positions on the yezhu wheel.
            String[] projectNames = new String[projectList.size()];
            for (int j=0; j<projectList.size(); j++) {
                projectNames[j] = projectList.get(j).getProject_name();
                mProjectMap.put(i, projectNames);
            }
            // An empty project list would leave no entry for i, so a single blank name is stored
            // and lookups by this index return an array.
            if(projectList.size() == 0 ){
                String[] nullString = {""};
                mProjectMap.put(i, nullString);
            }
            // Banci belong to the yezhu, not to a project, so every project of one yezhu shows the
            // same banci list.
            List<OwnerInfoResponse.ContentEntity.BanciArrayEntity> banciList=contentList.get(i).getBanci_array();
            String[] banciName = new String[banciList.size()];
            for (int j=0; j<banciList.size(); j++) {
                banciName[j] = banciList.get(j).getBanci_name();
                mBanciMap.put(i, banciName);
            }
            if(banciList.size() == 0 ){
                String[] nullString = {""};
                mBanciMap.put(i, nullString);
            }
        }
        if(contentList.isEmpty()){
            // No yezhu: one blank item on each wheel, as for an empty project or banci list.
            mYeZhuDatas = new String[]{""};
            mProjectMap.put(0, new String[]{""});
            mBanciMap.put(0, new String[]{""});
        }
    }


    private void setUpData() {
        initYeZhuDatas();
        mViewYeZhu.setBackgroundColor(context.getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_main_layout));
        mViewYeZhu.setViewAdapter(new ArrayWheelAdapter<>(context, mYeZhuDatas));
        // 设置可见条目数量
        mViewYeZhu.setVisibleItems(7);
        // Only the yezhu wheel gets an adapter here; updateYeZhu and updateProject supply the
        // adapters for the other two.
        mViewProject.setVisibleItems(7);
        mViewBanci.setVisibleItems(7);
        // updateYeZhu already calls updateProject and updateBanCi; this extra updateProject resets
        // the banci wheel to 0 again.
        updateYeZhu();
        updateProject();
    }

    private void setUpListener() {
        // 添加change事件
        mViewYeZhu.addChangingListener(this);
        // 添加change事件
        mViewProject.addChangingListener(this);
        // 添加change事件
        mViewBanci.addChangingListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        tvSure = (TextView) findViewById(R.id.btn_confirm);
        tvCancel = (TextView) findViewById(R.id.btn_cancel);
        mViewYeZhu = (WheelView) findViewById(R.id.id_province);
        mViewProject = (WheelView) findViewById(R.id.id_city);
        mViewBanci = (WheelView) findViewById(R.id.id_district);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    // These names come from the most recent update calls; the wheels are not read
                    // at click time.
                    sureListener.onSure(mCurrentYeZhuName, mCurrentProjectName,
                             mCurrentBanciName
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
        // Wheels are matched by identity. A yezhu change cascades to both other wheels, a project
        // change resets the banci wheel, and a banci change only updates the banci name.
        if (wheel == mViewYeZhu) {
            updateYeZhu();
        } else if (wheel == mViewProject) {
            updateProject();
        } else if (wheel == mViewBanci) {
            updateBanCi();
        }
    }
    /**
     * 根据当前的业主和选中的班次，更新班次WheelView的信息
     */
    private void updateBanCi() {
        int pCurrent = mViewYeZhu.getCurrentItem();
        // Reads the banci name at the banci wheel's position within the current yezhu's array,
        // then sets a fresh adapter for that same array.
        mCurrentBanciName = mBanciMap.get(pCurrent)[mViewBanci.getCurrentItem()];
        String[] banci = mBanciMap.get(pCurrent);
        if (banci == null) {
            banci = new String[]{""};
        }
        mViewBanci.setViewAdapter(new ArrayWheelAdapter<>(context, banci));

    }

    /**
     * 根据当前的项目更新项目名称，并更新班次WheelView的信息
     */
    private void updateProject() {
        int pCurrent = mViewYeZhu.getCurrentItem();
        // The project wheel index must lie inside the current yezhu's list; updateYeZhu resets
        // that wheel to 0 before calling this.
        mCurrentProjectName = mProjectMap.get(pCurrent)[mViewProject.getCurrentItem()];
        String[] banci = mBanciMap.get(pCurrent);

        if (banci == null) {
            banci = new String[]{""};
        }
        // Changing the project always returns the banci wheel to its first item, even though the
        // banci list itself depends only on the yezhu.
        mViewBanci.setViewAdapter(new ArrayWheelAdapter<>(context, banci));
        mViewBanci.setCurrentItem(0);
    }

    /**
     * 根据当前的业主，更新项目WheelView的信息
     */
    private void updateYeZhu() {
        // Moving to B in the example above: mCurrentYeZhuName becomes B, the project wheel shows
        // [""] at 0, updateProject sets an empty project name and loads [B2,B3], and updateBanCi
        // yields B2.
        int pCurrent = mViewYeZhu.getCurrentItem();
        mCurrentYeZhuName = mYeZhuDatas[pCurrent];
        String[] projects = mProjectMap.get(pCurrent);
        if (projects == null) {
            projects = new String[]{""};
        }
        mViewProject.setViewAdapter(new ArrayWheelAdapter<String>(context, projects));
        // Order matters: reset the project wheel to 0, then updateProject resets the banci wheel,
        // then updateBanCi reads index 0 of the new lists.
        mViewProject.setCurrentItem(0);
        updateProject();
        updateBanCi();
    }

    public interface SureListener {
        void onSure(String yenzhuName, String projectName, String banciName);
    }

}
