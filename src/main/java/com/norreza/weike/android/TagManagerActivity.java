/*
 * Shows the user's current skill tags and lets them delete one or open TagAddManagerActivity to
 * add more. initView loads the list (code 100), and the add screen's returned "skills" list
 * replaces the adapter contents. A delete goes through a confirm dialog that stores the row in
 * pendingDeletePosition. It then sends every remaining id to the same update call the add screen
 * uses (code 101), and only a successful reply removes the row locally.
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
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.util.SwipeMenuCreatorUtile;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.norreza.epwk_lib.widget.swipemenulistview.SwipeMenuListView;
import com.norreza.weike.android.adapter.SkillAdapter;
import com.norreza.weike.android.api.ApiRequests;
import com.norreza.weike.android.parser.TagManagerParser;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

public class TagManagerActivity extends BaseAsyncActivity implements SwipeMenuListView.OnMenuItemClickListener{
    private WkRelativeLayout loadView;
    private SwipeMenuListView listView;

    private SkillAdapter adapter;

    /**
     * Row awaiting deletion between the confirm dialog and the server reply; -1 when none is
     * pending.
     */
    private int pendingDeletePosition;

    @Override
    protected void initData(Bundle saveInstanceState){
        adapter=new SkillAdapter(this);
    }

    @Override
    protected void initView(){
        setTitleText(getString(R.string.tag_manager_title));
        loadView=(WkRelativeLayout)findViewById(R.id.loadview);
        listView=(SwipeMenuListView)findViewById(R.id.list_view);

        listView.setAdapter(adapter);
        listView.setLoadEnable(false);
        listView.setOnMenuItemClickListener(this);
        // Each row's swipe menu holds one item built from a single color and the delete icon. The
        // swipe action and a row tap both lead to showDeleteDialog.
        listView.setMenuCreator(SwipeMenuCreatorUtile.swipeMenu(this, new int[]{R.color.swipe_menu_item_014e}, new int[]{R.mipmap.del_icon}, 80));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are offset by the header row
                showDeleteDialog(position - 1);
            }
        });
        loadSkills();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call in onR1BtnClick. The returned
        // list replaces the whole adapter contents, and its size picks the empty or loaded state.
        if(requestCode == 100){
            if(resultCode == 101 || data != null) {
                ArrayList<SkillData> skillDatas = (ArrayList<SkillData>) data.getSerializableExtra("skills");
                adapter.replaceSkills(skillDatas);
                if (skillDatas.size() <= 0) {
                    loadView.loadNoData();
                } else {
                    loadView.loadSuccess();
                }
            }
        }
    }

    private void loadSkills(){
        loadView.loadState();
        ApiRequests.getMyTag(100,hashCode());
    }

    private void showDeleteDialog(int position){
        // Stored before the dialog opens because deleteSkill and the success handler read the
        // field later instead of taking a parameter.
        pendingDeletePosition=position;
        EpDialog dialog=new EpDialog(this, getString(R.string.tag_manager_del_msg), getString(R.string.lib_ok), new EpDialog.CommonDialogListener() {
            @Override
            public void cancel(EpDialog epDialog) {
                // Cancelling clears the pending row, so no delete request is sent for it.
                pendingDeletePosition=-1;
            }

            @Override
            public void ok() {
                deleteSkill();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        showDeleteDialog(position);
        return false;
    }

    @Override
    protected void onR1BtnClick() {
        // At most 10 tags are allowed: a count of 10 shows the full toast, while 9 opens the add
        // screen.
        if(adapter.getCount() >= 10){
            WKToast.show(this, getString(R.string.tag_manager_full));
        }else {
            startActivityForResult(new Intent(this, TagAddManagerActivity.class), 100);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tag_manager;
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
        int status = JsonUtil.getStatus(result);
        String msg = JsonUtil.getMsg(result);
        switch (request){
            case 100:
                ArrayList<SkillData> list= TagManagerParser.parseSkillList(result);
                // Unlike the add screen, an empty list counts as success here; only a bad status
                // or a null list shows the failure state.
                if (status!=1 || list == null){
                    loadView.loadFail();
                }else {
                    setR1BtnImage(R.drawable.add_selector);
                    adapter.replaceSkills(list);
                    loadView.loadSuccess();
                    // An empty list still sets the title button and clears the adapter, then
                    // switches to the no-data view.
                    if(list.size() == 0){
                        loadView.loadNoData();
                    }
                }
                break;
            case 101:
                dissprogressDialog();
                WKToast.show(this,msg);
                if(status != 1){
                    return;
                }
                // Reached only with status 1, so a failed delete leaves the row in place and
                // pendingDeletePosition still set.
                adapter.removeSkill(pendingDeletePosition);
                pendingDeletePosition = -1;
                if(adapter.getCount() == 0){
                    loadView.loadNoData();
                }
                break;
        }
    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this,"");
    }

    /**
     * Sends the ids of every row except the pending one, so the server receives the full set to
     * keep rather than the id to remove.
     */
    public void deleteSkill(){
        showLoadingProgressDialog();
        String ids=adapter.getSkillIdsExcept(pendingDeletePosition);
        ApiRequests.uptag(ids,101,hashCode());
    }
}
