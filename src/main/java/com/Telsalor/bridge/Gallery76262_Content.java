/*
 * Shows a swipeable pager of photos bundled as assets, with titles and captions, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. onCreate builds a
 * PhotoPagerAdapter over parallel resource arrays, jumps to the index passed in the launching
 * intent, and listens for page changes so that visible fragments follow the shared captionsVisible
 * flag, which is kept across restarts in the saved-instance bundle. Sharing copies the asset into
 * app-private storage and hands it out through a file provider Uri. Setting a wallpaper first goes
 * through the storage permission check, then either streams the asset to WallpaperManager or
 * exports it to public Pictures storage and offers it to an ATTACH_DATA chooser. A receiver
 * registered in onCreate confirms a wallpaper change this activity started, and onDestroy
 * unregisters it.
 */
package com.Telsalor.bridge;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Telsalor.bridge.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery76262_Content extends AndromoActivity implements ViewPager.OnPageChangeListener{

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;

	int pendingIndex = -1;
	/**
	 * Set to 2 by requestStoragePermission and used by the rationale dialog's request;
	 * onRequestPermissionsResult matches the literal 2, so both values must stay equal.
	 */
	private int permissionRequestCode;

	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;

	/**
	 * False on devices MarketIntents reports as restricted; the wallpaper menu items are then
	 * hidden and setAsWallpaper and launchSetAsIntent do nothing.
	 */
	private boolean wallpaperEnabled = !MarketIntents.isRestrictedDevice();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Static, so one checker serves every instance; isParentReachable asks it whether the
	 * "material" theme is enabled.
	 */
	private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
	/**
	 * Final, so the same receiver instance that onCreate registers is the one onDestroy
	 * unregisters.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/**
	 * Set true just before WallpaperManager.setStream and cleared on an IOException or after the
	 * receiver shows its toast, so only wallpaper changes started here produce the success
	 * message.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Shared caption state for every page; onCreate and onRestoreInstanceState overwrite it from
	 * the saved bundle.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Passed into every PhotoViewerFragment that getItem creates.
	 */
	private AdHelper adHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery76262_activity_title);

		// A bundle without the "CaptionState" key falls back to visible captions; a fresh start
		// uses captionsEnabled.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		adHelper = AdHelper.create(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole life of the activity and paired with unregisterReceiver in
		// onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Puts a 16dp gap between pages, converted to pixels for the screen density, e.g. 32
		// pixels at density 2.0.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if(useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			// -1 marks a missing extra, which leaves the pager on its first page; smoothScroll
			// false jumps straight to the requested page without animating through the others.
			int photo = extras != null ? extras.getInt("index_position", -1) : -1;

			if(photo != -1) {
				viewPager.setCurrentItem(photo, false);
			}
		}

		// onDelayedAdLoad repeats this same load when the superclass asks for it.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	protected void setContentView() 
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() 
	{
		return getString(R.string.Gallery76262_activity_title);
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() 
	{
		return "Photo";
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean isParentReachable()
	{
		return themeChecker.isEnabled(this, "material");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Actions are told apart by group id, since every item uses item id 0: group 1 is
		// wallpaper and group 3 is share, matching the switch in onContextItemSelected.
		if (wallpaperEnabled)
		{
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		
		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		int currentItem = viewPager.getCurrentItem();

		if (currentItem != -1)
		{
			switch(item.getGroupId())
			{
			case 1: // Set as wallpaper
			{
				if(wallpaperEnabled)
				{
					requestStoragePermission();
				}
			} 
			break;

			// Group 2 is never added by onCreateContextMenu, and selecting it is consumed with
			// true.
			case 2:
			break;

			case 3: // Share image
			{
				if (shareEnabled)
				{
					Intent intent = createShareChooser(currentItem);
					if (intent != null)
					{	
						startActivity(intent);
					}
				}
			} 
			break;

			default:
				return super.onContextItemSelected(item);
			}

			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// Captions and wallpaper entries come from the inflated menu and are removed when
		// disabled; share is added in code with R.id.share so that onOptionsItemSelected routes
		// it.
		if (menu != null)
		{
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getDetailOverridesResId() 
	{
		// Swaps the two unpinned detail styles for their pinned counterparts; any other style is
		// returned unchanged.
		int styleResId = super.getDetailOverridesResId();
		
		if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			styleResId = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return styleResId;
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case R.id.captions: 
		{
			// The current page is updated with animation and every other cached page without it;
			// pages not yet built pick up the new flag in getItem.
			captionsVisible = !captionsVisible;

			int currentItem = viewPager.getCurrentItem();
			updateFragment(currentItem, captionsVisible,  true);

			for (int i = 0; i < pagerAdapter.getCount(); ++i) 
			{
				Fragment cached = null;
				// An entry may be missing, or cleared by destroyItem, in which case get() yields
				// null and the page is skipped.
				WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
				if (reference != null)
				{
					cached = reference.get();
				}
				PhotoViewerFragment fragment = (PhotoViewerFragment)cached;
				if (i != currentItem && fragment != null) 
				{
					fragment.setCaptionsVisible(captionsVisible, false);
				}
			}

			return true;
		}

		case R.id.share:
		{
			Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
			if (shareChooser != null)
			{
				startActivity(shareChooser);
			}
			return true;
		}
		
		case R.id.set_as_wallpaper:
		{
	        requestStoragePermission();
	        return true;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private Uri exportPhotoUri(int index, boolean isWallpaper)
	{
		File file = null;
		Uri uri = null;

		String filename = getPhotoAssetPath(index);
		if (filename != "")
		{
			Uri fileUri = Uri.parse(filename);
			if (fileUri != null)
			{
				String name = fileUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. ".jpg", so it can be appended to the
				// base name directly.
				String ext = name.substring(name.lastIndexOf("."));
				
		        if (isWallpaper)
		        {
			        if (name != null && !"".equals(name)) 
			        {
			            ext = name.substring(name.lastIndexOf("."));
			            name = "wallpaper";
			        } 
			        
			        else 
			        {
			            name = "wallpaper";
			            ext = ".jpg";
			        }
		        }
		        else
		        {
		        	if (name == null || "".equals(name)) 
		        	{
		        		name = "image";
		        		ext = ".jpg";
		        	}
		        }
		        
				File pictureDir;
				// From FROYO on, the public Pictures directory comes from the platform; older
				// versions build the same layout under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// Public
					File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					
					pictureDir = new File(picturesDir, File.separator + "Bridge Wallpapers");
				}
				else
				{
					File picturesDir = Environment.getExternalStorageDirectory();
					
					// Public
					pictureDir = new File(picturesDir + File.separator + "Pictures" + File.separator + "Bridge Wallpapers");
				}
				
				if (!pictureDir.exists())
				{
					// Creates any missing parent directories as well; the result is not checked,
					// so a failure surfaces later as a failed copy.
					pictureDir.mkdirs();
				}
				
				String url = pictureDir.getAbsolutePath();

				if (url != null)
				{
					url = uniqueFileUrl(url, name, ext);
				}

				if (url != null) 
				{
					uri = Uri.parse(url);
					
					if (uri != null)
					{
						file = new File(uri.getPath());
					}
				}

				if (file != null) 
				{
					try 
					{
						copyAssetToFile(getResources().getAssets().openFd(filename), file);
						// Asks the media scanner to index the new file so gallery apps and the
						// media store can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} 
					catch (IOException e1)
					{
						e1.printStackTrace();
						// A missing or partial copy gets no media store row, so it is not offered.
						file.delete();
					} 
				}
			}
		}

		return uri;
	}

    /**
     * Looks up the image row in MediaStore whose DATA column equals the file's absolute path and
     * returns its content Uri, e.g. .../images/media/42 for row id 42. When no row matches and the
     * file exists, it inserts a row holding only that path; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File source) {
        String filePath = source.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);
        Uri mediaUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closed before any insert, whether or not a row matched.
        if (cursor != null) {
            cursor.close();
        }
        if ((mediaUri == null) && (source.exists())) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return mediaUri;
    }

	private static String uniqueFileUrl(String path, String name, String ext) 
	{
		int counter = 0;

		String mName = name + ext;

		File fileUrlFile = new File(path, mName);
		while (fileUrlFile.exists()) 
		{
			mName = name + ++counter + ext;
			fileUrlFile = new File(path, mName);
		}

		return "file://" + path + File.separator + mName;
	}

	/**
	 * With the write-storage permission already granted it sets the wallpaper at once. Otherwise
	 * it either shows a rationale dialog whose OK button makes the request, or requests directly;
	 * the wallpaper is then set from onRequestPermissionsResult once the user grants it.
	 */
	private void requestStoragePermission()
	{
        boolean granted = true;
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            granted = false;

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
            {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
					@Override
                    public final void onClick(DialogInterface dialog, int button) 
                    {
                        switch (button) 
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                            {
                                ActivityCompat.requestPermissions(Gallery76262_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            }
                            // Cancel makes no request, so nothing further happens for this
                            // attempt.
                            case DialogInterface.BUTTON_NEGATIVE:
                            {
                                // Do nothing
                            }
                        }
                    }
                });
                
            } 

            else 
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }

        if(granted) 
        {
        	setAsWallpaper(viewPager.getCurrentItem());
        }
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request codes other than 2 belong to the superclass.
		if (requestCode != 2) 
		{
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        return;
	    }

	    // Only one permission is requested, so only the first result counts; an empty array is
	    // treated as a denial.
	    if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
	    {
	        setAsWallpaper(viewPager.getCurrentItem());
	    }
	}
	
	private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
	{
		// One listener handles both buttons and tells them apart by the button constant.
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener)
		.create().show();
	}
	
	/**
	 * Copies the current asset into getFilesDir under a name made of the current time in
	 * milliseconds plus the asset's extension, e.g. "<millis>.jpg", and returns an ACTION_SEND
	 * intent carrying a content Uri from the provider at packageName+".provider" with read access
	 * granted. Any exception during the copy or the Uri lookup yields null, and the copied file is
	 * not removed here.
	 */
	private Intent buildShareIntent(int currentItem)
	{
		Intent intent = null;
		
		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String filename = getPhotoAssetPath(currentItem);
			if (filename != "")
			{
	            String extension = filename.substring(filename.lastIndexOf("."));
	            
		        InputStream in;
		        String newFilename = String.valueOf(System.currentTimeMillis() + extension);
		        File newFile = new File(getFilesDir(), newFilename);
		        try 
		        {
					in = getAssets().open(filename);
	                byte[] buf = new byte[1024];
	                OutputStream out = new FileOutputStream(newFile);
	                int len;
	                // A read returning 0 or -1 ends the loop; the 1024-byte buffer is copied chunk
	                // by chunk.
	                while ((len = in.read(buf, 0, 1024)) > 0)
	                {
	                    out.write(buf, 0, len);
	                }
	                out.close();
	                in.close();

		        	Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", newFile);
	                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} 
		        catch (Exception e) 
		        {
			        intent = null;
				}
			}
			else
			{
				intent = null;
			}
		}
		
		return intent;
	}
	
	/**
	 * Returns null when sharing is disabled or the share intent could not be built, so callers
	 * only start an activity for a non-null result.
	 */
	private Intent createShareChooser(int currentItem)
	{
		Intent result = null;
		
		if (shareEnabled)
		{
			Intent intent = buildShareIntent(currentItem);
			
			if (intent != null)
			{
				result = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		
		return result;
	}
	
	private String getPhotoAssetPath(int index) 
	{
		String rootDir = "Gallery76262/gallery_0/";

		String result = "";
		
		String[] images = getResources().getStringArray(R.array.Gallery76262_photo_files);
		if (index >= 0 && index < images.length)
		{
			String file = images[index];
			if (file != "")
			{
				result = rootDir + file;
			}
		}

		return result;
	}

	/**
	 * Below GINGERBREAD, without set-as support, it streams the asset straight to
	 * WallpaperManager; in every other case it hands off to launchSetAsIntent.
	 */
	private void setAsWallpaper(int index) 
	{
		if(wallpaperEnabled)
		{
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.isSetAsSupported()) // system version 2.2 or lower
	        { 
				String filename = getPhotoAssetPath(index);
				if (filename != "")
				{
					try 
					{
						// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
						// triggers the success toast.
						wallpaperSetPending = true;
						InputStream in = getResources().getAssets().open(filename);
						WallpaperManager.getInstance(this).setStream(in);
						in.close();
	
						getActivityTitleForAnalytics();
						Analytics.trackEvent("Photo", "Set as wallpaper", filename);
					} 
					catch (IOException e) 
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
	        }
	        else
	        { 
	            launchSetAsIntent(index);
	        }
		}
	}

	/**
	 * Exports the photo to public storage, resolves or creates its MediaStore row and offers that
	 * content Uri through an ACTION_ATTACH_DATA chooser with read and write grants. The export
	 * receives wallpaperEnabled, which is always true inside this guard, so the file is named
	 * "wallpaper". No chooser is shown when no media Uri is found.
	 */
	private void launchSetAsIntent(int index)
	{
		if(wallpaperEnabled)
		{
			String filename = getPhotoAssetPath(index);
			if (filename != "")
			{
				Uri uri = exportPhotoUri(index, wallpaperEnabled);
				File file = new File(uri.getPath());
				Uri photo = findOrInsertMediaUri(this, file);
				if(photo != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photo, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started with NEW_TASK, so it opens in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set picture as", filename);

					try 
					{
						startActivity(chooser);
					} 
					catch(ActivityNotFoundException ex)
					{
						// When no app handles the chooser, the system wallpaper chooser opens if
						// there is one. Otherwise the wallpaper is set directly, as setAsWallpaper
						// does.
						if(WallpaperUtils.hasWallpaperChooser())
						{
							WallpaperUtils.openWallpaperChooser(this);
						}
						else
						{
							try 
							{
						    	if (filename != "")
								{
									try 
									{
										wallpaperSetPending = true;
										InputStream in = getResources().getAssets().open(filename);
										WallpaperManager.getInstance(this).setStream(in);
										in.close();
					
										getActivityTitleForAnalytics();
										Analytics.trackEvent("Photo", "Set as wallpaper", filename);
									} 
									catch (IOException error) 
									{
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} 
							catch(NullPointerException exe) 
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Broadcast receiver for WALLPAPER_CHANGED notifications 
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver 
	{
		/**
		 * Runs for every wallpaper change on the device; it shows a toast only while this activity
		 * has a change pending, then clears the flag so later changes made elsewhere stay silent.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) 
		{
			if (wallpaperSetPending) 
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Fragment adapter
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter 
	{
		/**
		 * Maps page position to a weak reference of its live fragment; instantiateItem fills it
		 * and destroyItem clears it. Being weak, it does not keep fragments the state adapter has
		 * released. The caption toggle reads it.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		/**
		 * Builds a page from three parallel arrays indexed by position, so titles and captions
		 * need at least as many entries as photo_files, which sets getCount. The current
		 * captionsVisible value is passed in, so pages created after a toggle follow it.
		 */
		@Override
		public final Fragment getItem(int position) 
		{
			Fragment fragment = null;

			Resources resources = getResources();
			if (resources != null)
			{
				String[] files    = resources.getStringArray(R.array.Gallery76262_photo_files);
				String[] titles   = resources.getStringArray(R.array.Gallery76262_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery76262_photo_captions);

				if (files != null && titles != null && captions != null) 
				{
					fragment = PhotoViewerFragment.newInstance(
							"Gallery76262/gallery_0/" + files[position], 
							titles[position], 
							captions[position], 
							captionsVisible,
							adHelper);
				}					
			}

			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) 
		{
			// When a fragment already exists for the position, the superclass returns it rather
			// than creating a new one; this is what lets updateFragment call this method to fetch
			// pages.
			Object obj = super.instantiateItem(container, position);
			PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
			if (fragment != null) 
			{
				// The previous reference for this position is cleared before a new one replaces
				// it.
				WeakReference<Fragment> current = fragmentRefs.get(position);
				if (current != null) 
				{
					current.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return obj;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) 
		{
			// The cleared reference stays in the map; it then yields null and is skipped by the
			// caption toggle.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> obj = fragmentRefs.get(position);
			if (obj != null) 
			{
				obj.clear();
			}
		}

		@Override
		public final int getCount() 
		{
			// The count is read from resources on each call and matches the array getItem indexes.
			return getResources().getStringArray(R.array.Gallery76262_photo_files).length;
		}
	};

	/**
	 * While swiping, the current page and the next one are both on screen, so both are synced to
	 * captionsVisible without animation; updateFragment ignores position+1 past the last page.
	 */
	@Override
	public final void onPageScrolled(int currentPosition, float positionOffset, int positionOffsetPixels) 
	{
		updateFragment(currentPosition, captionsVisible, false);
		updateFragment(currentPosition + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) 
	{
		viewPager.touchedPageView = null;

		updateFragment(position, captionsVisible,  false);
	}

	@Override
	public final void onPageScrollStateChanged(int scrollState) 
	{
	}

	/**
	 * Positions outside 0 to getCount()-1 are ignored. Otherwise the adapter fetches the page's
	 * fragment and applies the caption flag to it.
	 */
	private void updateFragment(int position, boolean isVisible, boolean animate) 
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);

			if (fragment != null) 
			{
				fragment.setCaptionsVisible(isVisible, animate);
			}
		}
	}

	/**
	 * Copies the asset through buffered streams in 8192-byte chunks. An IOException from the copy
	 * or from closing is logged and rethrown, and the input is closed before the output.
	 * exportPhotoUri relies on that rethrow to delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetfd, File destFile) throws IOException
	{
		InputStream fis = null;
		OutputStream fos = null;

		try 
		{
            byte[] buf = new byte[8192];
            fis = new BufferedInputStream(assetfd.createInputStream());
            fos = new BufferedOutputStream(new FileOutputStream(destFile));
            int count;
            while ((count = fis.read(buf)) != -1) 
            {
                fos.write(buf, 0, count);
            }
        } 
		catch (IOException e)
		{
        	e.printStackTrace();
            throw e;
        } 
		finally 
		{
            try 
            {
                if (fis != null) {
                    fis.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } 
            catch (IOException e)
            {
            	e.printStackTrace();
            	throw e;
            }
        }
	}

	@Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume() 
    {
        super.onResume();
    }

    @Override
    public void onPause() 
    {
        super.onPause();
    }
    
	@Override
    public void onStop()
    {
        super.onStop();
    }

	@Override
    public void onDestroy()
    {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
		if (savedInstanceState != null)
		{
			// The default true matches the one onCreate uses for a bundle without this key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
    }
	
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
    {
        super.onSaveInstanceState(savedInstanceState);
        
        if (savedInstanceState != null)
		{
            // Stored under "CaptionState", the key read back in onCreate and
            // onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
    }
	
    @Override
	public void onBackPressed()
	{
    	super.onBackPressed();
	}
    
    @Override
    public void onDelayedAdLoad()
    {
    	super.onDelayedAdLoad();
    	AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

}
