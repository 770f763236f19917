/*
 * Lists the MP3 files in the camera cache directory under a header. Tapping a row plays the file
 * in PictureSelector's external audio player, and its "more" button opens a menu to share, delete
 * or rename it. Loading, deleting and renaming all end in scanFile. scanFile rebuilds the shared
 * mList from disk and hands it back to the adapter. Loading more does nothing, so the list always
 * comes from a single full scan.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solladex.app.R;
import com.solladex.app.data.Product;
import com.solladex.app.util.Util;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.custom.recycler.ARecyclerViewPage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.List;

public class MyProductPage extends ARecyclerViewPage<Product> {

    public MyProductPage(Activity activity) {
        super(activity);
    }

    @Override
    protected void loadingTask() {
        scanFile();
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }


    @Override
    protected void loadingMoreItemTask() {

    }


    @Override
    public void initAdapter() {
        // The adapter is built on mList, the same list that scanFile clears and refills.
        baseAdapter = new BaseMp3Adapter(mList);
        baseAdapter.addHeaderView(initHeaderView());
        baseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row's Product from the adapter's data and opens its file path
                // for playback.
                Product product = (Product) adapter.getData().get(position);
                PictureSelector.create(mActivity).externalPictureAudio(product.getPath());
            }
        });

        baseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Product product = (Product) adapter.getData().get(position);
                // convert registers only the "more" view for child clicks, so any other id falls
                // through this switch.
                switch (view.getId()) {
                    case R.id.more:
                        showFileDialog(product);
                        break;
                }
            }
        });
    }

    private void showFileDialog(final Product product) {
        // Inflated without a parent and used as the dialog's custom view. Each of its three
        // buttons starts its action, then dismisses this menu.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_file_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();
        TextView share = view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.share(mActivity, product.getPath());
                dialog.dismiss();
            }
        });

        TextView delete = view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does not act at once. It first opens a separate confirmation dialog for
                // this path.
                showDeleteDialog(product.getPath());
                dialog.dismiss();
            }
        });

        TextView rename = view.findViewById(R.id.rename);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReNameDialog(product);
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除
     */

    public void showDeleteDialog(final String path) {
        // Only the positive button deletes, and it then rescans the directory. The negative button
        // just closes the dialog and leaves the file alone.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("是否要删除文件？");
        builder.setNegativeButton(mActivity.getResources().getString(R.string.back_up),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(mActivity.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtils.deleteDirFile(path);
                        dialog.dismiss();
                        // The list is rebuilt from disk rather than edited by hand, so the deleted
                        // item drops out of the next scan.
                        scanFile();
                    }
                });
        builder.show();
    }

    /**
     * 重命名对话框
     */
    public void showReNameDialog(final Product product) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename_view, null);
        final MaterialEditText reName = view.findViewById(R.id.rename);
        // Prefills the field from getFileNameNoEx of the current name. The confirm handler appends
        // ".mp3" itself.
        reName.setText(FileUtils.getFileNameNoEx(product.getName()));
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        builder.setNegativeButton(mActivity.getResources().getString(R.string.back_up),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(mActivity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new path is the scanned camera-cache directory plus the typed text plus ".mp3". For
                // example, "take2" gives "<camera cache directory>/take2.mp3", and an empty entry gives
                // a file named only ".mp3".
                String newPath = FileUtils.getCamCacheDirectory() + File.separator + reName.getText().toString() + ".mp3";
                // Renames from the item's recorded full path. The rescan that follows lists the
                // file under its new name.
                FileUtils.renameFile(product.getPath(), newPath);
                dialog.dismiss();
                scanFile();
            }
        });
        builder.show();
    }


    /**
     * 扫描文件
     */

    private void scanFile() {
        // Clearing first makes each scan replace the list rather than append to it, so repeated
        // refreshes do not duplicate entries.
        mList.clear();
        File[] files = FileUtils.getMP3File(FileUtils.getCamCacheDirectory());
        for (File file : files) {
            // Each file becomes one Product. Its bare name is shown in the row, and its full path
            // is used for playing, sharing, deleting and renaming.
            Product product = new Product();
            product.setName(file.getName());
            product.setPath(file.getPath());
            mList.add(product);

        }
        // baseAdapter is used here, so scanFile must not run before initAdapter has created it.
        baseAdapter.setNewData(mList);
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    /**
     * Binds each row of item_file_mp3. It sets the file name and registers the "more" view, so
     * that view's taps reach the child-click listener set in initAdapter.
     */
    private class BaseMp3Adapter extends BaseQuickAdapter<Product, BaseViewHolder> {

        public BaseMp3Adapter(List<Product> datas) {
            super(R.layout.item_file_mp3, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, Product item) {
            holder.setText(R.id.name, item.getName());
            holder.addOnClickListener(R.id.more);
        }

    }

    private View initHeaderView() {
        // Inflated without a parent; initAdapter adds it to the adapter as the list header.
        return LayoutInflater.from(mActivity).inflate(R.layout.header_my_product, null);
    }
}
