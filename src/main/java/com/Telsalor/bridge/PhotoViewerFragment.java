package com.Telsalor.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of the photo screen: the asset photo, with its title and caption over it. A long press
 * on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AdHelper adHelper)
	{
		Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = requireArguments();
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		ImageView photo = view.findViewById(R.id.photo);
		Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
		registerForContextMenu(photo);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		view.findViewById(R.id.caption_panel).setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. A page whose view is
	 * not made yet takes the state when it is.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate)
	{
		requireArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		View panel = getView() != null ? getView().findViewById(R.id.caption_panel) : null;
		if (panel != null && (panel.getVisibility() == View.VISIBLE) != visible)
		{
			if (animate)
			{
				AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
				fade.setDuration(200);
				panel.startAnimation(fade);
			}
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
