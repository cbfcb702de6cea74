/*
 * Lets the user pick up to a given number of top-level industries from a grid and returns the
 * picks to the caller. The list is built from a bundled JSON asset, skipping its first entry, and
 * any items passed in through "skill_select" are marked as chosen by matching ids. selectedCount
 * is seeded from those matches and then moved up or down by each tap, so the limit check in
 * onItemClick stays in step with the checked items. Saving returns the chosen items with result
 * code 101; back asks for confirmation and finishes without a result. The request callbacks are
 * empty because this screen sends no requests.
 */
package com.norreza.weike.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.util.AssetManagerUtil;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.weike.android.adapter.IndustryFirstAdapter;
import com.norreza.weike.android.model.IndustryFirstData;
import com.norreza.weike.android.service.LoginService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseIndustryFirstActivity extends BaseAsyncActivity implements AdapterView.OnItemClickListener {

    private ArrayList<IndustryFirstData> industries;
    private GridView gridView;
    private IndustryFirstAdapter adapter;
    /**
     * Limit from the "select_num" extra. It defaults to 0, which blocks every new selection.
     */
    private int maxSelect;
    /**
     * Count of checked items, compared against maxSelect before an item may be checked.
     */
    private int selectedCount = 0;
    /**
     * Icons are matched by position to asset entries after the first: entry i gets icon i - 1, so
     * entry 1 takes the first icon and entry 7 the seventh. The asset must therefore hold at most
     * eight entries.
     */
    private int[] industryIcons = new int[]{
            R.mipmap.industry_sz_big,
            R.mipmap.industry_kf_big,
            R.mipmap.industry_wa_big,
            R.mipmap.industry_zx_big,
            R.mipmap.industry_yx_big,
            R.mipmap.industry_sw_big,
            R.mipmap.industry_sh_big,
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        industries = new ArrayList<>();
        adapter = new IndustryFirstAdapter(this);
        Intent intent = getIntent();
        maxSelect = intent.getIntExtra("select_num", 0);
        ArrayList<IndustryFirstData> selectedItems = getIntent().getParcelableArrayListExtra("skill_select");
        // The asset is read as a JSON array of objects with g_id and g_name.
        String jsonStr = AssetManagerUtil.getInstance(this).openFile("requirement.txt");
        IndustryFirstData industry;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            JSONObject object;
            for (int i = 0; i < size; i++) {
                // Entry 0 is skipped, which is why the icon index is i - 1.
                if (i == 0) continue;
                object = jsonArray.getJSONObject(i);
                industry = new IndustryFirstData();
                industry.setId(object.getString("g_id"));
                industry.setName(object.getString("g_name"));
                industry.setDrawble(industryIcons[i-1]);
                industries.add(industry);
            }
            // Marks each loaded industry whose id equals a preselected id and counts the match. A
            // preselected id with no match is ignored.
            if(selectedItems != null && selectedItems.size()>0){
                for (IndustryFirstData first : selectedItems){
                    for (IndustryFirstData data : industries){
                        if (first.getId().equals(data.getId())){
                            data.setChoose(true);
                            selectedCount++;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.recruit_industry_title));
        // The R2 button acts as save and is handled in onR2BtnClick.
        setR2BtnImage(R.drawable.btn_saveup_selector3);
        gridView = (GridView) findViewById(R.id.industry_gridView);
        gridView.setAdapter(adapter);
        adapter.setItems(industries);
        gridView.setOnItemClickListener(this);

    }

    @Override
    protected void singleLogin() {
        LoginService.handleSingleLogin(this, "");
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result only when the user confirms; cancel leaves the screen
        // open.
        new EpDialog(this, getString(R.string.wk_dialog_title), getString(R.string.titile_old_message),
                getString(R.string.sm_confirm), true, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                finish();
            }

            @Override
            public void cancel(EpDialog dialog) {

            }
        }).show();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_choose_industry_first;
    }

    @Override
    public void onRequestFail(int reqType, HttpResultStatus status, HttpResultLoadState loadstate, String msg) {

    }

    @Override
    public void onRequestSuccess(int reqType, String response, String divisionId, HttpResultLoadState loadstate, String error) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap toggles the item. Unchecking is always allowed, while checking is refused with a
        // toast once the limit is reached: with a limit of 3 and 3 items checked, a fourth tap
        // only shows the toast.
        if (adapter.getItem(position).isChoose()) {
            adapter.setItemChecked(position, false);
            selectedCount--;
        } else {
            if (selectedCount >= maxSelect) {
                WKToast.show(this, getString(R.string.select_skill_max));
                return;
            }
            selectedCount++;
            adapter.setItemChecked(position, true);
        }
    }

    @Override
    protected void onR2BtnClick() {
        // Collects the chosen items in adapter order and returns them under "arrayList" with
        // result code 101.
        ArrayList<IndustryFirstData> selectedItems = new ArrayList<>();
        if (adapter.getCount() > 0) {
            for (IndustryFirstData data : adapter.getItems()) {
                if (data.isChoose()) {
                    selectedItems.add(data);
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("arrayList", selectedItems);
        setResult(101, intent);
        finish();
    }
}
