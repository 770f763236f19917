/*
 * Uses its own layout, which adds a speed label and a choose button to the base views. getCommands
 * reads the label when the base class starts a run. So the speed used is whatever the label shows
 * at the moment of the click. chooseSpeed is the only code here that writes the label.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solladex.app.R;
import com.solladex.app.util.CmdUtil;
import com.solladex.ui.custom.recycler.WrapContentLinearLayoutManager;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Changes the video's speed to the one chosen from speedList; see VideoToolPage.
 */
public class VideoSpeedPage extends VideoToolPage {

    @Bind(R.id.speed_name)
    TextView speedName;

    /**
     * Each entry is a number followed by "x"; getCommands strips the "x" and parses the rest, e.g.
     * "1.5x" gives 1.5f.
     */
    private List<String> speedList = Arrays.asList("0.5x", "1.5x", "2x");

    public VideoSpeedPage(Activity activity) {
        super(activity, "speed", ".mp4");
    }

    @Override
    protected int getLayoutId() {
        // This layout must also hold the base class's video_loader, icon_video_play and
        // btn_commit.
        return R.layout.tool_video_speed;
    }

    @Override
    protected String[] getCommands(String outFile) {
        // Float.parseFloat throws NumberFormatException if the label, without "x", is not a
        // number, so the label must hold a value in that form.
        return CmdUtil.speedVideo(path, Float.parseFloat(speedName.getText().toString().replace("x", "")), outFile);
    }

    /**
     * Offers speedList in a bottom sheet; the tapped speed goes into the speed label, which the
     * next run reads.
     */
    @OnClick(R.id.choose_speed)
    public void chooseSpeed() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_list_format, null);
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(mActivity);
        bottomDialog.setContentView(view);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // A new sheet, list and adapter are built on each call; none is kept between choices.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        BaseSpeedAdapter adapter = new BaseSpeedAdapter(speedList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on speedList itself, so position indexes the same list.
                speedName.setText(speedList.get(position));
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * Lists speedList entries, one text row per speed.
     */
    public class BaseSpeedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public BaseSpeedAdapter(List<String> data) {
            super(R.layout.item_format, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_format_str, item);
        }
    }
}
