/*
 * Lets the user pick skill tags from the server's tag list and submit the chosen set. initView
 * starts the tag-list request (code 100). On success, onRequestSuccess takes the parser's
 * shownSkills list, builds the popup over it and fills the adapter. Tapping a row opens the popup
 * for that row, and the popup supplies the checked skills that isSkillsChanged compares with
 * skills. Confirming, or accepting the exit dialog, submits the ids (code 101); on success the
 * checked list goes back to the caller as the "skills" extra with result code 101.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.SkillData;
import com.norreza.epwk_lib.model.TagManagerData;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.TagAddPopupWindow;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkListView;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.weike.android.adapter.SkillTagAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.TagManagerParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class TagAddManagerActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {
    private WkRelativeLayout loadView;
    private WkListView skillList;

    /**
     * Baseline selection from TagManagerParser.shownSkills, set only after a successful load; the
     * popup is built over this list.
     */
    private ArrayList<SkillData> skills;
    private SkillTagAdapter adapter;
    /**
     * Overwritten by every isSkillsChanged call. submitSkills and the success result read this
     * last snapshot, so the change check must run before any submit.
     */
    private ArrayList<SkillData> checkedSkills;

    private TagAddPopupWindow popupWindow;

    @Override
    protected void initData(Bundle saveInstanceState){
        adapter=new SkillTagAdapter(this);
    }

    /**
     * Runs only after the tag list loads, so popupWindow stays null until then and isSkillsChanged
     * reports no change in that state.
     */
    private void initPopupWindow(){
        popupWindow=new TagAddPopupWindow(this,skills);
        popupWindow.setOnTagAddClickListener(new TagAddPopupWindow.OnTagAddClickListener() {
            @Override
            public void onTagAddClick() {
                // Redraws the list rows after a tag is added in the popup.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true when the counts differ or any index holds a different id, so a reordering also
     * counts as a change: skills [3,5] against checked [5,3] differs at index 0.
     */
    private boolean isSkillsChanged(){
        if (popupWindow==null){
            return false;
        }
        checkedSkills=popupWindow.getCheckSkillDatas();
        if (skills.size()!=checkedSkills.size()){
            return true;
        }else{
            int size=skills.size();
            if (size==0){
                return false;
            }
            for (int i=0;i<size;i++){
                if (skills.get(i).getIndus_id()!=checkedSkills.get(i).getIndus_id()){
                    return true;
                }
            }
            return false;
        }
    }

    private void loadSkills(){
        loadView.loadState();
        // Request code 100 routes the reply to the tag-list branches of onRequestSuccess and
        // onRequestFail.
        ApiRequests.getTagList(100,hashCode());
    }

    private void showExitDialog(){
        // Cancel leaves without saving. Confirm runs the same path as the title-bar tick, which
        // checks again and submits.
        EpDialog dialog=new EpDialog(getString(R.string.tag_nopost),getString(R.string.case_edit_no),
                getString(R.string.case_edit_yes),this, new EpDialog.CommonDialogListener() {
            @Override
            public void cancel(EpDialog epDialog) {
                finish();
            }

            @Override
            public void ok() {
                onR1BtnClick();
            }
        });
        dialog.show();
    }

    /**
     * Reads checkedSkills as last refreshed by isSkillsChanged, which onR1BtnClick always calls
     * just before.
     */
    public void submitSkills(){
        showLoadingProgressDialog();
        // Joins the ids with commas; checked ids 3 and 7 give "3,7".
        String ids="";
        for (SkillData data:checkedSkills){
            if(ids.equals("")){
                ids=data.getIndus_id();
            }else{
                ids+=","+data.getIndus_id();
            }
        }
        // An empty selection sends "-1" in place of an empty id string.
        if(checkedSkills.size() <= 0){
            ids = "-1";
        }
        // Request code 101 selects the submit branches in both reply handlers.
        ApiRequests.uptag(ids,101,hashCode());
    }

    @Override
    protected void initView(){
        setTitleText(getString(R.string.tag_add));
        loadView=(WkRelativeLayout)findViewById(R.id.loadview);
        skillList=(WkListView)findViewById(R.id.skill_list);
        loadView.setOnReTryListener(this);
        skillList.setAdapter(adapter);
        skillList.setLoadEnable(false);
        skillList.setOnItemClickListener(this);
        loadSkills();
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, the back press is held and the user is asked whether to leave.
        if (isSkillsChanged()){
            showExitDialog();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opens the popup for the tapped row; the popup exists only once the list has loaded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by the header row
        popupWindow.show(adapter.getSkills(position-1));
    }

    @Override
    protected void onR1BtnClick(){
        if (!isSkillsChanged()){
            WKToast.show(this,getString(R.string.tag_nochange));
            return;
        }
        submitSkills();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tag_add_manager;
    }

    @Override
    public void onRequestFail(int request, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String error_msg) {
        switch (request){
            case 100:
                loadView.loadNetError();
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this,error_msg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(int request, String result, String rawResult, HttpResult.HttpResultLoadState loadState, String loadMore_url) {
        int status=JsonUtil.getStatus(result);
        String msg=JsonUtil.getMsg(result);
        switch (request){
            case 100:
                ArrayList<TagManagerData> list= TagManagerParser.parseTagList(result);
                // A bad status, a null list or an empty list all show the no-data state.
                if (status!=1||list==null||list.size()<=0){
                    loadView.loadNoData();
                }else{
                    // shownSkills is a static list the parser fills during parseTagList, so it
                    // must be read after that call.
                    skills=TagManagerParser.shownSkills;
                    initPopupWindow();
                    setR1BtnImage(R.drawable.btn_tick);
                    adapter.addTags(list);
                    loadView.loadSuccess();
                }
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this,msg);
                // The server message is shown either way, but only status 1 closes the screen with
                // a result.
                if(status != 1){
                    return;
                }
                Intent intent=new Intent();
                // TagManagerActivity reads this extra in onActivityResult and replaces its list
                // with it.
                intent.putExtra("skills",checkedSkills);
                setResult(101,intent);
                finish();
                break;
        }
    }

    @Override
    public void onReTryClick() {
        loadSkills();
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }
}
