/*
 * Binds a list of work submissions to rows of a list, using one of two row layouts chosen from the
 * adapter-wide model_id rather than from each row. Call setDetailData before the rows are drawn,
 * because model_id, taskUid and task_status decide the layout and the prize icon. Layout 0 shows
 * text or an ad grid, a file grid that leads to a download service, and an image/audio grid.
 * Layout 1 shows quote, cycle, address, avatar, rank and VIP badge. All rows share the isShow
 * overlay flag and the playPosition/mediaResource/mediaMap trio that swaps the audio icon of one
 * row, and taps are passed out through the media, looked-record and shop listeners.
 */
package com.norreza.epwk_lib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnMediaListener;
import com.norreza.epwk_lib.model.PhotoWallModel;
import com.norreza.epwk_lib.model.TaskDetailAdData;
import com.norreza.epwk_lib.model.TaskDetailFile;
import com.norreza.epwk_lib.model.TaskDetalItemData;
import com.norreza.epwk_lib.popup.PhotoWallPopWindow;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.service.FileDownloadServer;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.norreza.epwk_lib.util.MediaPlayUtil;
import com.norreza.epwk_lib.util.PrizeUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.util.WebTextFormat;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.LinearGrid;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskDetailAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings, build dialogs and start the download service, so it must
     * outlive the adapter's use.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<TaskDetalItemData> datas;
    /**
     * fileName and url are overwritten on each file tap in any row, and the confirm dialog's ok()
     * reads them later, so the most recent tap decides what is downloaded.
     */
    private String taskUid, taskid, fileName = "", url = "";
    /**
     * model_id below 4 selects layout 0, otherwise layout 1; task_status is only passed on to
     * PrizeUtil. Both stay 0 until setDetailData runs.
     */
    private int model_id, task_status;
    /**
     * Called after a tap on a row overlay hides the overlay.
     */
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * When true, every row shows its clickV overlay; show() and hide() flip it and redraw all
     * rows.
     */
    private boolean isShow = false;
    /**
     * Created on the first image tap and reused for every later one.
     */
    private PhotoWallPopWindow popWindow;
    /**
     * Row whose audio icon should show mediaResource; -1 means no row is playing.
     */
    private int playPosition = -1;
    /**
     * Icon applied to the playing row; resetPlayPosition puts it back to this default.
     */
    private int mediaResource = R.mipmap.taskdetail_yuyin;
    /**
     * Maps a position to the ImgAdpter last bound for it in getView, so icon changes can reach a
     * row without a full redraw. The code shown only adds entries and never removes them.
     */
    private HashMap<Integer, ImgAdpter> mediaMap;
    private MediaPlayUtil media;
    private OnMediaListener mediaListener;
    private LookedRecordListener lookedRecordListener;
    private OnTaskDetailShopClickListener listener;

    /**
     * A single list that is cleared and refilled with at most three images each time a layout-0
     * row is bound.
     */
    private ArrayList<PhotoWallModel> newImgs;

    /**
     * The lists start empty; taskUid, taskid and the ints keep their defaults until setDetailData
     * is called.
     */
    public TaskDetailAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        datas = new ArrayList<>();
        newImgs = new ArrayList<>();
        mediaMap = new HashMap<>();
    }

    /**
     * Appends to the current rows and redraws. A null list throws from addAll.
     */
    public void addDatas(ArrayList<TaskDetalItemData> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // datas is created in the constructor and never set to null in the code shown, so the null
        // check only guards against that case.
        return (datas == null) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself and not the row data; use getData for the TaskDetalItemData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TaskDetalItemData getData(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return datas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on model_id, so all rows share one layout. For example, model_id 2 gives 0
        // (layout item2 with grids), and model_id 4 gives 1 (layout item1 with quote and badge).
        return (model_id < 4) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final TaskDetalItemData item = datas.get(position);
        // hide_work 1 swaps the row's content for the notSeeLin placeholder in both layouts; the
        // other fields are still bound underneath.
        int hide_work = item.getHide_work();
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_taskdetail_employ_item2, null);
                    // The ViewHold2 constructor stores itself as the view's tag, so the getTag
                    // call below returns it even though the new object is not kept here.
                    new ViewHold2(convertView);
                }
                final ViewHold2 viewholder2 = (ViewHold2) convertView.getTag();
                if (hide_work == 1) {//隐藏稿件
                    viewholder2.notSeeLin.setVisibility(View.VISIBLE);
                    viewholder2.lib_employ_lin.setVisibility(View.GONE);
                } else {
                    viewholder2.notSeeLin.setVisibility(View.GONE);
                    viewholder2.lib_employ_lin.setVisibility(View.VISIBLE);
                }

                // The award icon is chosen by PrizeUtil from the task owner, model, task status
                // and this work's status.
                viewholder2.img.setImageResource(PrizeUtil.getPrize(activity, taskUid, model_id, task_status, item.getWork_status()));
                // Flags "1" and "2" show the ad grid in place of the text. A null work flag throws
                // here, so the data must always carry one.
                if (item.getWork_flag().equals("1") || item.getWork_flag().equals("2")) {
                    viewholder2.contextTV.setVisibility(View.GONE);
                    viewholder2.contentLG.setVisibility(View.VISIBLE);
                    final ArrayList<TaskDetailAdData> adDatas = item.getDetailAdDatas();
                    // When the ad list is null or empty, the grid stays visible and its adapter is
                    // not updated.
                    if (adDatas != null && adDatas.size() > 0) {
                        // The grid's tag caches its adapter. The first bind of a fresh view builds
                        // and attaches it, and a recycled view keeps it and only receives new data
                        // and flag.
                        if (viewholder2.contentLG.getTag() == null) {
                            TaskDetailAdListAdapter adpter = new TaskDetailAdListAdapter(activity, viewholder2.contentLG);
                            adpter.setFlag(item.getWork_flag());
                            adpter.setFromWhere(0);
                            adpter.setDatas(adDatas);
                            viewholder2.contentLG.setLine(1);
                            viewholder2.contentLG.setAdapter(adpter, 0);
                            viewholder2.contentLG.setTag(adpter);
                        } else {
                            TaskDetailAdListAdapter adpter = (TaskDetailAdListAdapter) viewholder2.contentLG.getTag();
                            adpter.setFlag(item.getWork_flag());
                            adpter.setFromWhere(0);
                            adpter.setDatas(item.getDetailAdDatas());
                        }
                    }
                } else {
                    viewholder2.contextTV.setVisibility(View.VISIBLE);
                    viewholder2.contentLG.setVisibility(View.GONE);
                    // Flag "3" is shown as HTML limited to two lines. Raw newlines become <br/>
                    // because Html.fromHtml treats them as plain whitespace.
                    if (item.getWork_flag().equals("3")) {
                        viewholder2.contextTV.setMaxLines(2);
                        String content = item.getWork_desc();
                        content = content.replaceAll("\n", "<br/>");
                        viewholder2.contextTV.setText(Html.fromHtml(content));
                    } else {
                        viewholder2.contextTV.setMaxLines(10);
                        WebTextFormat.getInstance().setWebText(activity, item.getWork_desc(), viewholder2.contextTV);
                    }
                    viewholder2.contextTV.setEllipsize(TextUtils.TruncateAt.END);
                }
                // The file list must be non-null, because size() is called on it below without a
                // check.
                final ArrayList<TaskDetailFile> fileArray = item.getFileArray();
                // The file grid's adapter is cached in the grid's tag, in the same way as the ad
                // grid.
                if (viewholder2.fileLG.getTag() == null) {
                    FileAdapter fadpter = new FileAdapter(activity, viewholder2.fileLG);
                    fadpter.setDatas(fileArray);
                    viewholder2.fileLG.setLine(2);
                    viewholder2.fileLG.setDividerWidth(DensityUtil.dp2px(activity, 10));
                    viewholder2.fileLG.setDividerHeight(DensityUtil.dp2px(activity, 5));
                    viewholder2.fileLG.setAdapter(fadpter, 0);
                    viewholder2.fileLG.setTag(fadpter);
                } else {
                    FileAdapter fadpter = (FileAdapter) viewholder2.fileLG.getTag();
                    fadpter.setDatas(fileArray);
                }
                // The label shows the count, so three files give R.string.file_num formatted with
                // "3"; with no files the label is hidden.
                int size = fileArray.size();
                if (size > 0) {
                    viewholder2.fileTV.setVisibility(View.VISIBLE);
                    viewholder2.fileTV.setText(activity.getString(R.string.file_num, "" + size));
                } else {
                    viewholder2.fileTV.setVisibility(View.GONE);
                }
                // The listener is set again on every bind so it captures this row's fileArray
                // rather than that of the row the view last showed.
                viewholder2.fileLG.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                    @Override
                    public void onLinearGridClickListener(View view, int location) {
                        // Stored in shared fields that the dialog's ok() reads once the user
                        // confirms.
                        fileName = fileArray.get(location).getName();
                        url = fileArray.get(location).getFileUrl();
                        new EpDialog(activity, activity.getString(R.string.lib_file_content_value,
                                fileName), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                // Passes the file URL, its name, the task id and a folder under
                                // the app's package name to FileDownloadServer.
                                Intent in = new Intent(activity, FileDownloadServer.class);
                                in.putExtra("url", url);
                                in.putExtra("name", fileName);
                                in.putExtra("id", taskid);
                                in.putExtra("paths", SDCardUtil.createSDDir(activity.getPackageName()).getPath());
                                activity.startService(in);
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        }).show();
                    }
                });
                ArrayList<PhotoWallModel> imgArray = item.getImgArray();
                newImgs.clear();
                // Only the first three images are shown; five entries give indices 0, 1 and 2.
                if (imgArray.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        newImgs.add(imgArray.get(i));
                    }
                } else {
                    newImgs.addAll(imgArray);
                }
                ImgAdpter iadpter;
                // The image grid's adapter is cached in the grid's tag like the other grids, and
                // it is also needed below for mediaMap.
                if (viewholder2.ImgLG.getTag() == null) {
                    iadpter = new ImgAdpter(activity, viewholder2.ImgLG);
                    iadpter.setDatas(newImgs);
                    viewholder2.ImgLG.setLine(3);
                    viewholder2.ImgLG.setDividerWidth(DensityUtil.dp2px(activity, 3));
                    viewholder2.ImgLG.setDividerHeight(DensityUtil.dp2px(activity, 3));
                    viewholder2.ImgLG.setAdapter(iadpter, 0);
                    viewholder2.ImgLG.setTag(iadpter);
                } else {
                    iadpter = (ImgAdpter) viewholder2.ImgLG.getTag();
                    iadpter.setDatas(newImgs);
                }
                // Records which adapter now draws this position so setMediaResource and
                // resetPlayPosition can update its icon directly.
                mediaMap.put(position, iadpter);
                // Re-applies the playing icon when the playing row is bound again, for example
                // after scrolling back to it or after a redraw.
                if (position == playPosition) {
                    iadpter.setRedioImageResource(mediaResource);
                }
                if (newImgs.size() <= 0) {
                    viewholder2.ImgLG.setVisibility(View.GONE);
                } else {
                    viewholder2.ImgLG.setVisibility(View.VISIBLE);
                }
                // The grid shows at most the first three entries, so a tapped location indexes the
                // same entry in the full getImgArray list.
                viewholder2.ImgLG.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener_L() {
                    @Override
                    public void onLinearGridClickListener(View view, int location) {
                        ArrayList<PhotoWallModel> array = item.getImgArray();
                        PhotoWallModel pm = array.get(location);
                        int type = pm.getType();
                        switch (type) {
                            case 1://图片
                                // Reports the row as looked before opening the images, when a
                                // record listener is set.
                                if (lookedRecordListener != null)
                                    lookedRecordListener.record(position, item.getWork_id());
                                // Builds the image-only list for the photo wall. j counts the
                                // non-image entries before the tap. For example, [audio, img, img]
                                // tapped at 2 gives j=1, so the wall opens at index 1.
                                int length = array.size();
                                int j = 0;
                                ArrayList<PhotoWallModel> ntype_1 = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    PhotoWallModel pm1 = array.get(i);
                                    if (pm1.getType() == 1) {
                                        ntype_1.add(pm1);
                                    } else if (i < location) {
                                        j++;
                                    }
                                }
                                // One popup is shared by all rows.
                                if (popWindow == null) {
                                    popWindow = new PhotoWallPopWindow(activity);
                                }
                                // Receives only the image entries and the start index in that
                                // filtered list, worked out above.
                                popWindow.setDatas(ntype_1, location - j);
                                break;
                            case 2://音频
                                if (mediaListener != null) {
                                    // Passes the row position and the entry's photo URL to the
                                    // media listener; playback itself happens outside this
                                    // adapter.
                                    mediaListener.onPlay(1, position, pm.getPhotoUrl());
                                }
                                break;
                            default:
                                break;

                        }
                    }
                });
                viewholder2.nameTV.setText(item.getNew_username());
                viewholder2.timeTV.setText(item.getWork_time());
                viewholder2.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // In this layout, the shop opens only when the shop id is non-empty
                            // and is_close is not -1; otherwise a toast says there is no shop.
                            // Nothing happens when no shop listener is set.
                            if (!item.getShop_id().equals("") && item.getIs_close() != -1) {
                                listener.shopClick(item.getShop_id());
                            } else {
                                WKToast.show(activity, activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                // The overlay follows the adapter-wide isShow flag, so show() or hide() affects
                // every row.
                if (isShow) {
                    viewholder2.clickV.setVisibility(View.VISIBLE);
                } else {
                    viewholder2.clickV.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed. On release or cancel while shown,
                // hide() redraws all rows without the overlay and then the dismiss listener is
                // told.
                viewholder2.clickV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (isShow) {
                                    hide();
                                    if (dismissListener != null)
                                        dismissListener.onDismiss();
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                viewholder2.lookedTV.setText(item.getLooked());
                // The label is a fixed Chinese prefix for "number" followed by the work id.
                viewholder2.tv_number.setText("编号：" + item.getWork_id());
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_taskdetail_employ_item1, null);
                    // As with ViewHold2, the holder sets itself as the view's tag in its
                    // constructor.
                    new ViewHold1(convertView);
                }
                final ViewHold1 viewholder1 = (ViewHold1) convertView.getTag();
                if (hide_work == 1) {//隐藏稿件
                    viewholder1.notSeeLin.setVisibility(View.VISIBLE);
                    viewholder1.lib_employ_lin.setVisibility(View.GONE);
                } else {
                    viewholder1.notSeeLin.setVisibility(View.GONE);
                    viewholder1.lib_employ_lin.setVisibility(View.VISIBLE);
                }
                viewholder1.img.setImageResource(PrizeUtil.getPrize(activity, taskUid, model_id, task_status, item.getWork_status()));
                viewholder1.quoteTV.setText(item.getQuote());
                viewholder1.cycleTV.setText(item.getCycle());
                viewholder1.addressTV.setText(item.getWork_address());
                // Work_compositor 1 draws the address in ARGB 0xFFCC3300 (a red-orange); any other
                // value uses 0xFF323232 (dark grey).
                if (item.getWork_compositor() == 1) {
                    viewholder1.addressTV.setTextColor(0xFFCC3300);
                } else {
                    viewholder1.addressTV.setTextColor(0xFF323232);
                }
                WebTextFormat.getInstance().setWebText(activity, item.getWork_desc(), viewholder1.contextTV);
                viewholder1.nameTV.setText(item.getNew_username());
                viewholder1.timeTV.setText(item.getWork_time());
                viewholder1.nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Unlike layout 0, only an empty shop id blocks the shop click here;
                            // is_close is not checked.
                            if (!item.getShop_id().equals("")) {
                                listener.shopClick(item.getShop_id());
                            } else {
                                WKToast.show(activity, activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                // The avatar is loaded as a circle through GlideImageLoad.
                GlideImageLoad.loadCircleImage(activity, item.getUser_pic(), viewholder1.ci_head);//头像
                // Tapping the avatar behaves like tapping the name: it opens the shop, or shows a
                // toast when there is no shop id.
                viewholder1.ci_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (!item.getShop_id().equals("")) {
                                listener.shopClick(item.getShop_id());
                            } else {
                                WKToast.show(activity, activity.getString(R.string.lib_no_shop));
                            }
                        }
                    }
                });
                // The rank label is shown only for a non-empty level string.
                if (!TextUtil.isEmpty(item.getW_level())) {
                    viewholder1.tv_rank.setVisibility(View.VISIBLE);
                    viewholder1.tv_rank.setText(item.getW_level());
                } else {
                    viewholder1.tv_rank.setVisibility(View.GONE);
                }
                // Levels 1 to 10 each pick a badge icon. A level above 10 matches no case, so the
                // badge is shown with whatever image it already had.
                if (item.getShop_level() > 0) {
                    viewholder1.iv_vip.setVisibility(View.VISIBLE);
                    switch (item.getShop_level()) {
                        case 1:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_base_icon);
                            break;
                        case 2:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_silver_icon);
                            break;
                        case 3:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_flagship_icon);
                            break;
                        case 4:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_platinum_icon);
                            break;
                        case 5:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_diamond_icon);
                            break;
                        case 6:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_crown_icon);
                            break;
                        case 7:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_jinzuncrown_icon);
                            break;
                        case 8:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_zhizuncrown_icon);
                            break;
                        case 9:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_jinzunflagship_icon);
                            break;
                        case 10:
                            viewholder1.iv_vip.setImageResource(R.mipmap.vip_zhizunflagship_icon);
                            break;
                    }
                } else {
                    viewholder1.iv_vip.setVisibility(View.GONE);
                }
                // Uses the same overlay show and dismiss handling as layout 0.
                if (isShow) {
                    viewholder1.clickV.setVisibility(View.VISIBLE);
                } else {
                    viewholder1.clickV.setVisibility(View.GONE);
                }
                viewholder1.clickV.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (isShow) {
                                    hide();
                                    if (dismissListener != null)
                                        dismissListener.onDismiss();
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                viewholder1.lookedTV.setText(item.getLooked());
                viewholder1.tv_number.setText("编号：" + item.getWork_id());
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Sets the row's emp flag and its looked value to 1, then redraws so the change appears.
     */
    public void updateItemLooked(boolean isyet, int position) {
        datas.get(position).setEmp(isyet);
        datas.get(position).setLooked(1);
        notifyDataSetChanged();
    }

    /**
     * Restores the default icon on the adapter last mapped to the playing row, then clears
     * playPosition to -1. Any exception is printed and swallowed, so the reset may be partial.
     */
    public void resetPlayPosition() {
        try {
            mediaResource = R.mipmap.taskdetail_yuyin;
            if (mediaMap.containsKey(playPosition)) {
                mediaMap.get(playPosition).setRedioImageResource(mediaResource);
            }
            playPosition = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the icon at once if the row's adapter is in mediaMap. Otherwise getView applies it when
     * that position is next bound; for example, setMediaResource(2, r) takes effect when row 2 is
     * drawn.
     */
    public void setMediaResource(int position, int resource) {
        try {
            mediaResource = resource;
            playPosition = position;
            if (mediaMap.containsKey(playPosition)) {
                mediaMap.get(playPosition).setRedioImageResource(mediaResource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not redraw, so call it before setDatas or addDatas for the first rows to use these
     * values.
     */
    public void setDetailData(String taskUid, int model_id, int task_status, String taskid) {
        this.taskUid = taskUid;
        this.model_id = model_id;
        this.task_status = task_status;
        this.taskid = taskid;
    }

    /**
     * Replaces all rows; addDatas performs the single redraw.
     */
    public void setDatas(ArrayList<TaskDetalItemData> datas) {
        this.datas.clear();
        addDatas(datas);
    }

    /**
     * Turns on the overlay for every row; hide() turns it off, and both redraw the list.
     */
    public void show() {
        isShow = true;
        notifyDataSetChanged();
    }

    public void hide() {
        isShow = false;
        notifyDataSetChanged();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setOnRecordListener(LookedRecordListener listener) {
        this.lookedRecordListener = listener;
    }

    /**
     * Updates every row whose work id matches and marks it looked, without redrawing; the change
     * shows on the next notifyDataSetChanged or rebind. A row with a null work id throws here.
     */
    public void setWorkStatus(String work_id, int status) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getWork_id().equals(work_id)) {
                datas.get(i).setWork_status(status);
                datas.get(i).setLooked(1);
            }
        }
    }

    public void setOnTaskDetailShopClickListener(OnTaskDetailShopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the row position and work id when an image in that row is opened.
     */
    public interface LookedRecordListener {
        void record(int position, String workid);
    }

    /**
     * Receives the shop id when a row's name or avatar is tapped and a shop exists.
     */
    public interface OnTaskDetailShopClickListener {
        void shopClick(String shopId);
    }

    /**
     * Holds the views of layout item1. Its constructor looks them up once and stores the holder as
     * the row's tag for reuse.
     */
    public class ViewHold1 {
        LinearLayout lib_employ_lin;
        LinearLayout notSeeLin;
        TextView quoteTV;
        TextView cycleTV;
        TextView addressTV;
        TextView contextTV;

        TextView nameTV;
        TextView timeTV;
        ImageView img;
        ImageView ci_head;
        ImageView iv_vip;
        TextView tv_rank;
        View clickV;
        TextView lookedTV;
        TextView tv_number;

        public ViewHold1(View convertView) {
            ci_head = (ImageView) convertView.findViewById(R.id.ci_head);
            tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            lib_employ_lin = (LinearLayout) convertView.findViewById(R.id.lib_employ_item1_lin);
            notSeeLin = (LinearLayout) convertView.findViewById(R.id.lib_employ_item1_nosee);
            quoteTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_mony);
            cycleTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_zq);
            addressTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_dq);
            contextTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_content);
            lookedTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_looked);
            nameTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_name);
            timeTV = (TextView) convertView.findViewById(R.id.lib_employ_item1_time);
            img = (ImageView) convertView.findViewById(R.id.lib_employ_item1_img);
            tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            clickV = convertView.findViewById(R.id.lib_employ_item1_view);
            convertView.setTag(this);
        }
    }

    /**
     * Holds the views of layout item2, including its three LinearGrids, whose own tags keep their
     * adapters across rebinds.
     */
    public class ViewHold2 {
        LinearLayout lib_employ_lin;
        LinearLayout notSeeLin;
        TextView contextTV;
        LinearGrid ImgLG;
        LinearGrid fileLG;
        LinearGrid contentLG;
        TextView nameTV;
        TextView timeTV;
        ImageView img;
        TextView fileTV;
        View clickV;
        TextView lookedTV;
        TextView tv_number;

        public ViewHold2(View convertView) {
            lib_employ_lin = (LinearLayout) convertView.findViewById(R.id.lib_employ_item2_lin);
            notSeeLin = (LinearLayout) convertView.findViewById(R.id.lib_employ_item2_nosee);
            contextTV = (TextView) convertView.findViewById(R.id.lib_employ_item2_content);
            lookedTV = (TextView) convertView.findViewById(R.id.lib_employ_item2_looked);
            fileTV = (TextView) convertView.findViewById(R.id.employ_item2_fileT);
            fileLG = (LinearGrid) convertView.findViewById(R.id.lib_employ_file_LG);
            contentLG = (LinearGrid) convertView.findViewById(R.id.lib_employ_content_LG);
            ImgLG = (LinearGrid) convertView.findViewById(R.id.lib_employ_img_LG);
            nameTV = (TextView) convertView.findViewById(R.id.lib_employ_item2_name);
            timeTV = (TextView) convertView.findViewById(R.id.lib_employ_item2_time);
            img = (ImageView) convertView.findViewById(R.id.lib_employ_item2_img);
            tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            clickV = convertView.findViewById(R.id.lib_employ_item2_view);
            convertView.setTag(this);
        }
    }

}
