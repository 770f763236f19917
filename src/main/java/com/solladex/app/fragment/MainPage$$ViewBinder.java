/*
 * Connects a MainPage to its inflated views. bind stores the banner view in the page's bannerView
 * field and gives each of fourteen clickable views a listener that passes the clicked view to
 * onViewClicked, where the view id picks the action. The page's @Bind and @OnClick annotations
 * list the same ids, so adding a tool button means listing its id in both places. unbind clears
 * only bannerView and leaves the click listeners on the views.
 */
package com.solladex.app.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solladex.app.R;

/**
 * T is bounded by MainPage so the binder can write the package-private bannerView field and call
 * onViewClicked on the target.
 */
public class MainPage$$ViewBinder<T extends MainPage> implements ButterKnife.ViewBinder<T> {

	/**
	 * source is the root view passed to ButterKnife.bind(this, view), and every lookup searches
	 * it. findRequiredView throws with the quoted field or method name when an id is missing, so
	 * the layout must hold all fifteen ids.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// castView converts the found view to the field's type, MBannerView, and throws with the
		// same description if the layout holds another type there.
		target.bannerView = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'bannerView'"), R.id.banner, "field 'bannerView'");
		View videoCompressView = finder.findRequiredView(source, R.id.main_video_compress, "method 'onViewClicked'");
		// DebouncingOnClickListener drops a click that arrives while another click through a
		// debouncing listener is still pending, so two fast taps, even on different tools, reach
		// onViewClicked once.
		videoCompressView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View videoCutTimeView = finder.findRequiredView(source, R.id.main_video_cut_time, "method 'onViewClicked'");
		videoCutTimeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoConcatView = finder.findRequiredView(source, R.id.main_video_concat, "method 'onViewClicked'");
		mainVideoConcatView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainDelogoView = finder.findRequiredView(source, R.id.main_photo_delogo, "method 'onViewClicked'");
		mainDelogoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoDelogoView = finder.findRequiredView(source, R.id.main_video_delogo, "method 'onViewClicked'");
		mainVideoDelogoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainComplexView = finder.findRequiredView(source, R.id.main_video_complex, "method 'onViewClicked'");
		mainComplexView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoAddlogoView = finder.findRequiredView(source, R.id.main_video_addlogo, "method 'onViewClicked'");
		mainVideoAddlogoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainAddPhotoView = finder.findRequiredView(source, R.id.main_photo_addphoto, "method 'onViewClicked'");
		mainAddPhotoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoCutSizeView = finder.findRequiredView(source, R.id.main_video_cut_size, "method 'onViewClicked'");
		mainVideoCutSizeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoGifView = finder.findRequiredView(source, R.id.main_video_gif, "method 'onViewClicked'");
		mainVideoGifView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoSpeedView = finder.findRequiredView(source, R.id.main_video_speed, "method 'onViewClicked'");
		mainVideoSpeedView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoTransView = finder.findRequiredView(source, R.id.main_video_trans, "method 'onViewClicked'");
		mainVideoTransView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoDouyinView = finder.findRequiredView(source, R.id.main_video_douyin, "method 'onViewClicked'");
		mainVideoDouyinView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		View mainVideoMirrorView = finder.findRequiredView(source, R.id.main_video_mirror, "method 'onViewClicked'");
		mainVideoMirrorView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the banner reference is released here; the listeners set in bind still hold target
		// until the views themselves go away.
		target.bannerView = null;
	}
}
