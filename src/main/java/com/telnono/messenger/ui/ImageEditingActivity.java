/*
 * Opens an editing screen for one image or video and returns its outcome to the caller through the
 * request code. The three static starters put the media type as an enum ordinal, plus a file id, a
 * preview id or a parcelable message preview, into the launching Intent. onCreate injects
 * dependencies, builds the toolbar layout and reads every extra back, using defaults for the
 * absent ones. It passes them into an AdvancedImageEditorFragment configuration, and that fragment
 * is placed in the content container only on first creation.
 */
package com.telnono.messenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.telnono.messenger.R;
import com.telnono.messenger.ui.contact.model.MessagePreviewParcelable;
import com.telnono.messenger.ui.part.AdvancedImageEditorFragment;
import com.telnono.model.inner.MediaType;
import com.telnono.ui.delegate.ActivityInitDelegate;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class ImageEditingActivity extends AppCompatActivity implements ActivityInitDelegate.HasDelegatedLayout, HasActivityInjector, HasSupportFragmentInjector {

	/**
	 * Holds a MediaType ordinal, not the constant itself, so the order of MediaType constants must
	 * match between the starter that writes it and onCreate, which indexes values() with it.
	 */
	public static final String KEY_MEDIA_TYPE = "key.media.type";

	/**
	 * A long id; when absent onCreate reads 0.
	 */
	public static final String KEY_FILE_ID = "key.file.id";

	public static final String KEY_VIDEO_PREVIEW_FILE_ID = "key.preview.file.id";

	/**
	 * Set only by the Activity overload of startEditingPhoto, so the fragment-based starters leave
	 * it absent and onCreate passes null to setMpp.
	 */
	public static final String KEY_MPP = "key.mpp";

	private ActivityInitDelegate activityInitDelegate;
	@Inject
	DispatchingAndroidInjector<Activity> dispatchingActivityInjector;
	@Inject
	DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector;

	private AdvancedImageEditorFragment freeImageEditorFragment;

	public ImageEditingActivity(){}

	/**
	 * Passes a message preview instead of a file id, so onCreate falls back to 0 for both id
	 * extras.
	 */
	public static void startEditingPhoto(Activity activity, int actionRequestCode, MessagePreviewParcelable messagePreviewParcelable) {
		activity.startActivityForResult(
				new Intent(activity, ImageEditingActivity.class)
						.putExtra(KEY_MPP, messagePreviewParcelable)
						.putExtra(KEY_MEDIA_TYPE, MediaType.IMAGE.ordinal()), 
				actionRequestCode
		);
	}
	
	public static void startEditingPhoto(Fragment fragment, int actionRequestCode, long fileId) {
		fragment.startActivityForResult(
				new Intent(fragment.getActivity(), ImageEditingActivity.class)
						.putExtra(KEY_FILE_ID, fileId)
						.putExtra(KEY_MEDIA_TYPE, MediaType.IMAGE.ordinal()),
				actionRequestCode
		);
	}

	/**
	 * The only starter that sets the preview id; both photo starters leave it at the default 0.
	 */
	public static void startEditingVideo(Fragment fragment, int actionRequestCode, long videoFileId,
	                                     long previewFileId) {
		fragment.startActivityForResult(
				new Intent(fragment.getActivity(), ImageEditingActivity.class)
						.putExtra(KEY_FILE_ID, videoFileId)
						.putExtra(KEY_VIDEO_PREVIEW_FILE_ID, previewFileId)
						.putExtra(KEY_MEDIA_TYPE, MediaType.VIDEO.ordinal()), 
				actionRequestCode
		);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate so that supportFragmentInjector is already set when
		// fragments restored by super ask for injection.
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);
		
		activityInitDelegate = ActivityInitDelegate
				.construct(this)
				.withToolbar(R.layout.activity_base_opaque_toolbar, 1)
				.removeShadow()
				.constructWithContent(R.layout.activity_holder);
		
		this.freeImageEditorFragment = new AdvancedImageEditorFragment.FragmentConfiguration(this)
				.setType(MediaType.values()[ getIntent().getIntExtra(KEY_MEDIA_TYPE, 1) ])
				.setPath(getIntent().getLongExtra(KEY_FILE_ID, 0))
				.setPreviewPath(getIntent().getLongExtra(KEY_VIDEO_PREVIEW_FILE_ID, 0))
				.setMpp(getIntent().getParcelableExtra(KEY_MPP))
				.toNewInstance();

		// This runs only on first creation; on recreation the restored fragment is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_view, freeImageEditorFragment)
					.commit();
		}

	}

	@Override
	public ActivityInitDelegate getLayoutDelegate() {
		return this.activityInitDelegate;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Sends the toolbar Up action through normal back handling; returning true marks the
		// navigation as handled.
		onBackPressed();
		return true;
	}
	
	@Override
	public DispatchingAndroidInjector<Activity> activityInjector() {
		return dispatchingActivityInjector;
	}

	@Override
	public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
		return dispatchingFragmentInjector;
	}
}
