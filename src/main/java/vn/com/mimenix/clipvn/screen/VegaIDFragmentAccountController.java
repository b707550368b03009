/*
 * Runs the account screen: it shows the signed-in user's avatar, a blurred copy of it in the
 * header, the display name and the balance, hosts a tabbed pager, and lets the user replace the
 * avatar. initViews looks up the views and wires the listeners, then calls handleArguments, which
 * binds the account, rebuilds the pager, picks the first tab and fills in or requests the balance
 * through BalanceRequest and balanceCallback. Changing the avatar runs from showImageSourceDialog
 * through onActivityResult, then a crop step, then handleCropResult or the request-code-2 branch,
 * which start AvatarUploadTask. Shared state lives in the AppState singleton (account type,
 * account, balance, billing-tab flag, payment flag) and in the tempImageUri field.
 */
package vn.com.mimenix.clipvn.screen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import jp.wasabeef.blurry.Blurry;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.adapter.TabPagerAdapter;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.base.NativeCircularImage;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.customview.PagerSlidingTabStrip;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.home.VegaIDActivityBilling;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.object.OnScrollTabListener;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.TouchListener;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.payment.BalanceRequest;
import vn.com.mimenix.clipvn.task.AvatarUploadTask;
import vn.com.mimenix.clipvn.account.PopupPaymentDialog;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.util.ValueUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Depends on the activity, rootView and contentView fields inherited from NativeFragmentBase; most
 * methods check activity, isAdded() and contentView before touching views because the callbacks
 * can fire after the fragment has left its host.
 */
public class VegaIDFragmentAccountController extends NativeFragmentBase {

    /**
     * Assigned in initViews from R.id.header and left public so code outside this class can reach
     * the header.
     */
    public RelativeLayout headerLayout;
    private ImageView blurImageView;
    private ProgressBar avatarProgressBar;
    private ImageView coinIconView;
    private ImageView headerBackgroundView;
    private TextView updateMoreView;
    private TextView logoutView;
    private TextView nameView;
    private TextView coinView;
    private TextView rechargeView;
    /**
     * Displays the loaded avatar, and a tap on it opens the camera/gallery dialog through
     * avatarClickListener.
     */
    private NativeCircularImage avatarView;
    public View bottomContentView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Replaced by a new adapter on every handleArguments call; onActivityResult reads it to pass
     * results on to the visible tab.
     */
    private TabPagerAdapter pagerAdapter;

    public TouchListener touchListener;

    public OnScrollTabListener scrollTabListener;
    /**
     * Read by startCropChooser as the crop intent's data and by the request-code-2 branch to
     * delete the image file afterwards; the crop chooser's cancel listener deletes the content and
     * sets the field back to null.
     */
    private Uri tempImageUri;
    private Intent pendingIntent = null;

    @Override
    protected int getLayoutId() {
        // The fragment base inflates this layout, and initViews finds its child views in rootView.
        return R.layout.account_controler_fragment_new_layout;
    }

    @Override
    public boolean handleArguments(Bundle bundle) {
        // Returns false without binding anything until a host activity and content view exist; the
        // bundle is never read, and initViews passes null.
        if (activity == null || !isAdded() || contentView == null) return false;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        bindAccountInfo();

        // Clears the old pages so that a repeated call starts from an empty pager before the new
        // adapter is attached.
        viewPager.removeAllViewsInLayout();
        // Uses the child fragment manager, so the tab fragments are nested in this fragment and
        // share its lifecycle.
        pagerAdapter = new TabPagerAdapter(
                getChildFragmentManager(), getActivity());

        viewPager.setAdapter(pagerAdapter);
        // findViewById returns null when the layout has no tab strip, so the strip is linked only
        // when present.
        if(tabStrip != null)
            tabStrip.setViewPager(viewPager);

        // Must come after setAdapter, because setCurrentItem needs the adapter's pages to exist.
        selectInitialTab();

        // For ZENID the balance is the AppState.balance string parsed as a double; a non-numeric
        // string throws NumberFormatException and a null string throws NullPointerException.
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            coinView.setText(ValueUtils.formatDouble(Double.parseDouble(AppState.getInstance().balance)) + " " + getString(R.string.currency));
            rechargeView.setText("Nạp " + getString(R.string.currency));
        } else {
            // For every other account type the balance is fetched from the server, and the coin
            // row is hidden when ValueUtils.isClipApp says this is the clip app.
            rechargeView.setText("Nạp Vxu");
            if (ValueUtils.isClipApp(getActivity())) {
                coinView.setVisibility(View.GONE);
                coinIconView.setVisibility(View.GONE);
            } else {
                coinView.setVisibility(View.VISIBLE);
                coinIconView.setVisibility(View.VISIBLE);
            }
            // The request is built inside the callback so it can carry the timestamp that
            // notifyTimeListener supplies; the reply arrives at balanceCallback, which stores the
            // total and updates coinView.
            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                @Override
                public void onResult(String timestamp) {
                    BalanceRequest balanceRequest = new BalanceRequest();
                    balanceRequest.setCallback(balanceCallback);
                    balanceRequest.setRequestTime(timestamp);
                    balanceRequest.send();
                }
            });
        }

        // This visibility decision comes last, so it overrides both branches above for every
        // account type.
        if(ValueUtils.shouldShowRechargeWallet()){
            rechargeView.setVisibility(View.VISIBLE);
        }else{
            rechargeView.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * A public hook that makes the pager ask its adapter for pages again; it does nothing until
     * handleArguments has created the adapter.
     */
    public void refreshAdapter() {
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.account_controler);
    }

    @Override
    protected void initViews() {
        // With no host at all it returns quietly; with a host but a detached fragment it finishes
        // the host activity instead.
        if(activity == null || getActivity() == null) return;
        if (!isAdded()) {
            activity.finish();
            return;
        }
        AppState.getInstance().cachedFragment = null;
        // The back button is hidden here and again in onResume, so it stays hidden after returning
        // from another screen.
        activity.setBackButtonVisibility(View.GONE);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        blurImageView = (ImageView) rootView.findViewById(R.id.imageBlur);
        avatarProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_avatar);
        coinIconView = (ImageView) rootView.findViewById(R.id.icon_coin);
        headerBackgroundView = (ImageView) rootView.findViewById(R.id.user_header_background_top);
        updateMoreView = (TextView) rootView.findViewById(R.id.user_controller_update_more);
        logoutView = (TextView) rootView.findViewById(R.id.user_controller_logout);
        nameView = (TextView) rootView.findViewById(R.id.user_controller_name);
        coinView = (TextView) rootView.findViewById(R.id.user_controller_coin);
        // A TextView has to be selected for a marquee ellipsize to scroll, if the layout sets one
        // for the balance text.
        coinView.setSelected(true);
        rechargeView = (TextView) rootView.findViewById(R.id.user_controller_recharge);
        avatarView = (NativeCircularImage) rootView.findViewById(R.id.user_controller_avatar);
        bottomContentView = rootView.findViewById(R.id.user_bottom_content_view);
        viewPager = (ViewPager) rootView.findViewById(R.id.user_controller_viewpager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.user_controller_tabs);

        // The listeners are attached before handleArguments runs, so the avatar and update buttons
        // already work while the balance is still loading.
        avatarView.setOnClickListener(avatarClickListener);
        updateMoreView.setOnClickListener(updateMoreClickListener);
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            coinIconView.setImageResource(R.drawable.ic_zen_coin_active);
        }

        // Must follow every findViewById above, because handleArguments writes to viewPager,
        // coinView, rechargeView and the avatar views.
        handleArguments(null);

        // handleArguments only sets the recharge text and visibility; the click handler is
        // attached here.
        rechargeView.setOnClickListener(rechargeClickListener);
    }



    /**
     * Ignores null or empty names and leaves the previous text in place, which is how the fallback
     * chains below skip empty values.
     */
    private void setDisplayName(String nickName) {
        if (nameView == null || nickName == null || nickName.isEmpty()) return;
        nameView.setText(nickName);
    }

    public Uri getImageUriFromIntent(Intent data) {
        Uri outputFileUri;
        boolean isCamera;
        if (data == null || data.getData() == null) {
            isCamera = true;
        } else {
            String action = data.getAction();
            isCamera = (action != null
                    && action.equals(MediaStore.ACTION_IMAGE_CAPTURE));
        }

        if (isCamera) {
            outputFileUri = createTempImageUri();
        } else  {
            outputFileUri = data.getData();
        }
        return outputFileUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result, whatever its code, is first handed to the visible tab when that tab is a
        // MainFragment, before this fragment handles it.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof MainFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        NativeActivityBase currentActivity = this.activity;
        // Non-OK results other than crop results stop here, and the super call below is skipped for them.
        if (resultCode != Activity.RESULT_OK && requestCode != Crop.REQUEST_CROP) {
            return;
        }
        // Request codes: 1 starts the crop chooser, 200 is the camera chooser from
        // showImageSourceDialog, 3 is the gallery picker, 2 is the result from the crop app picked
        // in startCropChooser, and Crop.REQUEST_CROP is the crop library's result.
        switch (requestCode) {
            case 1:
                // From Android M, reading external storage needs a runtime grant; if it is
                // missing, code 1003 is requested and onRequestPermissionsResult only logs or
                // shows a toast, so the chooser does not start on its own after the grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    int hasReadPermissionIf = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    List<String> permissions = new ArrayList<String>();
                    if(hasReadPermissionIf != PackageManager.PERMISSION_GRANTED){
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }else{
                        startCropChooser();
                    }
                    if(!permissions.isEmpty()){
                        requestPermissions(permissions.toArray(new String[permissions.size()]), 1003);
                    }
                } else {
                    startCropChooser();
                }
                break;
            case 200: {
                // A null URI here means a camera result with no external cache dir, and the user
                // sees the avatar upload error instead of a crop screen.
                Uri imageUri = getImageUriFromIntent(data);
                if (imageUri == null) {
                    Toast.makeText(getActivity(), getString(R.string.error_up_avatar), Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e("IMage-URI-CAMERA", imageUri.toString());
                startCrop(imageUri);
                break;
            }
            case 3: {
                // A gallery result's data is the picked content URI, and it goes straight to the
                // crop library.
                final Uri imageUri = data.getData();
                startCrop(imageUri);
                break;
            }
            case 2: {
                // Crop apps started with return-data true put the cropped bitmap into the result
                // extras under "data", sized by the 200 by 200 request made in startCropChooser.
                Bundle b = data.getExtras();
                if (b != null) {
                    final Bitmap bitmap = b.getParcelable("data");
                    // The cancel listener is empty, so dismissing the loading indicator does not
                    // stop the upload started below.
                    this.activity.showLoading(getString(R.string.loading_please), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

                    UrlAndNetworkUtils.notifyTimeListener(this.activity, new OnTimeListener() {
                        @Override
                        public void onResult(String timestamp) {
                            AvatarUploadTask task = new AvatarUploadTask(VegaIDFragmentAccountController.this.activity);
                            task.setBitmap(bitmap);
                            task.setTimestamp(timestamp);
                            task.execute();
                        }
                    });
                }
                // The source image file is deleted whether or not the extras held a bitmap.
                File file = new File(tempImageUri.getPath());
                if (file.exists()) file.delete();
                break;
            }
            
            // Crop results reach this case even when not OK, because of the guard above, so
            // handleCropResult can report Crop.RESULT_ERROR.
            case Crop.REQUEST_CROP:
                handleCropResult(resultCode, data);
                break;

            default:
                break;
        }
        // Only results that passed the guard above reach the base implementation.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The output always goes to the same "cropped" file in the app cache dir, so each crop
     * overwrites the last one; asSquare fixes a 1:1 aspect. Starting from the activity delivers
     * the result with Crop.REQUEST_CROP to the host's onActivityResult, and the case above handles
     * it when the host forwards it here.
     */
    private void startCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(getActivity());
    }

    /**
     * On RESULT_OK the cropped file is decoded at full size through the content resolver and
     * uploaded once a timestamp arrives; on Crop.RESULT_ERROR the library's error message is shown
     * as a toast; any other code, such as a cancelled crop, does nothing.
     */
    private void handleCropResult(int resultCode, Intent result) {
        final Context context = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = Crop.getOutput(result);
            try {
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);

                this.activity.showLoading(getString(R.string.loading_please), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                // The bitmap is final so the callback can capture it; the upload task gets the
                // host activity and the timestamp that notifyTimeListener delivers.
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String timestamp) {
                        AvatarUploadTask task = new AvatarUploadTask(activity);
                        task.setBitmap(bitmap);
                        task.setTimestamp(timestamp);
                        task.execute();
                    }
                });
            } catch (IOException e) {
                // getString needs an attached fragment, so the error message is shown only while
                // the fragment is added.
                if (isAdded()) {
                    showMessage(getString(R.string.error_up_avatar));
                }
                e.printStackTrace();
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 1003 comes only from the permission request in case 1; each permission is reported
     * separately, a grant is just logged and a denial shows a toast asking for gallery access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1003:
                for(int i = 0; i < permissions.length; i++){
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        Log.e("open permission", permissions[i].toString());
                    }
                    else if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        Toast.makeText(getActivity(), "Chúng tôi cần bạn cấp quyền truy cập bộ sưu tập để thay đổi ảnh!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * showBillingTab works as a one-shot flag: when it is set, ApplicationBase.baseUrl is pointed
     * at the billing URL for the account type, page 1 is shown and the flag is cleared. Example:
     * ZENID with the flag set gives the Zen billing URL and page 1; the next call finds the flag
     * false and shows page 0 without touching baseUrl.
     */
    private void selectInitialTab() {

        if (AppState.getInstance().showBillingTab) {
            //set payment url
            if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingZenUrl();
            } else {
                ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
            }
            viewPager.setCurrentItem(1);
            AppState.getInstance().showBillingTab = false;
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Both Universal Image Loader caches are cleared on every bind, so the avatar is fetched again
     * rather than served from memory or disk.
     */
    private void bindAccountInfo() {
        if (AppState.getInstance().vegaIdAccount == null) return;
        VegaIDAccountObject accountObject = AppState.getInstance().vegaIdAccount;
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        if (accountObject == null) {
            return;
        }
        // A non-empty avatar URL is loaded twice: once into the round avatar with a progress bar,
        // and once into the header image, which is then blurred.
        if (!accountObject.mAvatar.isEmpty()) {

            // The progress bar is shown by onLoadingStarted and hidden by the other
            // three.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(accountObject.mAvatar,
                    avatarView, buildDisplayOptions(R.drawable.ic_personal_default),
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            avatarProgressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            avatarProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                      View view, Bitmap loadedImage) {
                            avatarProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            avatarProgressBar.setVisibility(View.GONE);
                        }
                    });

            // Once loading finishes, fails or is cancelled, Blurry captures whatever the view now
            // shows, the photo or the ic_personal_default fallback, and replaces it with a
            // radius-25 blur taken from a half-size sample, built off the main thread. The
            // getActivity check stops this when the fragment has already been detached.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(accountObject.mAvatar,
                    blurImageView, buildDisplayOptions(R.drawable.ic_personal_default),
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            if (getActivity() == null) return;
                            Blurry.with(getActivity())
                                    .radius(25)
                                    .sampling(2)
                                    .async()
                                    .capture(view)
                                    .into((ImageView) view);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                      View view, Bitmap loadedImage) {
                            if (getActivity() == null) return;
                            Blurry.with(getActivity())
                                    .radius(25)
                                    .sampling(2)
                                    .async()
                                    .capture(view)
                                    .into((ImageView) view);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (getActivity() == null) return;
                            Blurry.with(getActivity())
                                    .radius(25)
                                    .sampling(2)
                                    .async()
                                    .capture(view)
                                    .into((ImageView) view);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }
                    });
        }

        // Order of choice: a non-empty nickname, then a non-empty full name, then the plain name.
        // Example: nickname "", full name "", name "abc" shows "abc"; when all three are null,
        // nameView keeps its earlier text.
        if (accountObject.mNickName != null) {
            if (accountObject.mNickName.isEmpty()) {
                if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mFullName != null && !AppState.getInstance().vegaIdAccount.mFullName.isEmpty()) {
                    setDisplayName(AppState.getInstance().vegaIdAccount.mFullName);
                } else
                    setDisplayName(AppState.getInstance().vegaIdAccount.mName);
            } else
                nameView.setText(accountObject.mNickName);
        } else {
            if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mFullName != null && !AppState.getInstance().vegaIdAccount.mFullName.isEmpty()) {
                setDisplayName(AppState.getInstance().vegaIdAccount.mFullName);
            } else if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mName != null && !AppState.getInstance().vegaIdAccount.mName.isEmpty()) {
                setDisplayName(AppState.getInstance().vegaIdAccount.mName);
            }
        }
        // The listener is attached again on each bind; after the user confirms, the host is cast
        // to VegaIDActivityHome to log out, so that cast fails under any other host type.
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VegaIDFragmentAccountController.this.activity == null || !VegaIDFragmentAccountController.this.isAdded() || VegaIDFragmentAccountController.this.contentView == null)
                    return;
                String mes = VegaIDFragmentAccountController.this.getString(R.string.logout_message);
                String btnOk = VegaIDFragmentAccountController.this.getString(R.string.accept_btn);
                String btnCancel = VegaIDFragmentAccountController.this.getString(R.string.cancel);
                VegaIDFragmentAccountController.this.activity.showConfirmDialog(mes, btnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (VegaIDFragmentAccountController.this.getActivity() != null)
                            ((VegaIDActivityHome) VegaIDFragmentAccountController.this.getActivity()).logout();
                    }
                }, btnCancel, null);
            }
        });
    }

    private void startCropChooser() {
        final ArrayList<CropOption> cropOptions = new ArrayList<>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // The query runs before setData, so matching uses only the action and the MIME type.
        List<ResolveInfo> list = this.activity.getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this.activity, getString(R.string.error_up_avatar), Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setData(this.tempImageUri);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // With exactly one crop app, that app is launched directly as an explicit intent and no
        // dialog is shown.
        if (size == 1) {
            Intent intent1 = new Intent(intent);
            ResolveInfo res = list.get(0);
            intent1.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(intent1, 2);
            return;
        }
        for (ResolveInfo res2 : list) {
            CropOption co = new CropOption();
            co.label = this.activity.getPackageManager().getApplicationLabel(res2.activityInfo.applicationInfo);
            co.icon = this.activity.getPackageManager().getApplicationIcon(res2.activityInfo.applicationInfo);
            // Each option copies the base intent, so every entry carries the same data and extras
            // and differs only in its component.
            co.intent = new Intent(intent);
            co.intent.setComponent(new ComponentName(res2.activityInfo.packageName, res2.activityInfo.name));
            cropOptions.add(co);
        }
        CropOptionAdapter adapter = new CropOptionAdapter(this.activity.getApplicationContext(), cropOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Chỉnh sửa ảnh");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (VegaIDFragmentAccountController.this.activity == null || !VegaIDFragmentAccountController.this.isAdded() || VegaIDFragmentAccountController.this.contentView == null)
                    return;
                // The chosen app's explicit intent is started with the same request code 2 as the
                // single-app path.
                VegaIDFragmentAccountController.this.startActivityForResult(cropOptions.get(item).intent, 2);
            }
        });
        // Cancelling the list deletes the source image through the content resolver and clears the
        // field.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (VegaIDFragmentAccountController.this.tempImageUri != null) {
                    VegaIDFragmentAccountController.this.activity.getContentResolver().delete(VegaIDFragmentAccountController.this.tempImageUri, null, null);
                    VegaIDFragmentAccountController.this.tempImageUri = null;
                }
            }
        });
        builder.create().show();
    }

    /**
     * inSampleSize is derived from ApplicationBase.memoryClassMb: below 64 it is 64 divided by the
     * memory class, and at least 2. Example: 48 gives 1, raised to 2; 16 gives 4; 64 or more
     * leaves decoding unscaled. The value must be positive when it is below 64, since it is the
     * divisor.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions buildDisplayOptions(int defaultResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (ApplicationBase.memoryClassMb < 64) {
            options.inSampleSize = 64 / ApplicationBase.memoryClassMb;
        }
        if (ApplicationBase.memoryClassMb < 64 && options.inSampleSize < 2) {
            options.inSampleSize = 2;
        }
        // Images fade in over 200 ms, the given drawable stands in for empty URLs and failures,
        // EXIF rotation is applied, and RGB_565 uses 2 bytes per pixel instead of the 4 that
        // ARGB_8888 uses.
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(200)).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).decodingOptions(options)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Refreshes the labels from AppState each time the screen comes back. For ZENID it updates the
     * formatted balance and picks nickname, then full name, then name, but only once coinView
     * exists; other types consult only the full name and then the name, and their balance is not
     * fetched again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity == null) return;
        if (activity != null) {
            activity.setBackButtonVisibility(View.GONE);
        }

        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            if (coinView != null) {
                coinView.setText(ValueUtils.formatDouble(Double.parseDouble(AppState.getInstance().balance)) + " " + getString(R.string.currency));
                if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mNickName != null && !AppState.getInstance().vegaIdAccount.mNickName.isEmpty()) {
                    setDisplayName(AppState.getInstance().vegaIdAccount.mNickName);
                } else if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mFullName != null && !AppState.getInstance().vegaIdAccount.mFullName.isEmpty()) {
                    setDisplayName(AppState.getInstance().vegaIdAccount.mFullName);
                } else if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mName != null && !AppState.getInstance().vegaIdAccount.mName.isEmpty()) {
                    setDisplayName(AppState.getInstance().vegaIdAccount.mName);
                }
            }

        } else {
            if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mFullName != null && !AppState.getInstance().vegaIdAccount.mFullName.isEmpty()) {
                setDisplayName(AppState.getInstance().vegaIdAccount.mFullName);
            } else if (AppState.getInstance().vegaIdAccount != null && AppState.getInstance().vegaIdAccount.mName != null && !AppState.getInstance().vegaIdAccount.mName.isEmpty()) {
                setDisplayName(AppState.getInstance().vegaIdAccount.mName);
            }
        }

        // VEGAID and VEGAGAME get the recharge label reset; ZENID keeps the label handleArguments
        // set.
        if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID || AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
            if (rechargeView != null) {
                rechargeView.setText("Nạp Vxu");
            }

        }
    }


    /**
     * Opens VegaIDActivityBilling with the same flag string stored in AppState.paymentFlag and in
     * the "flag" extra; the string depends only on whether the account type is ZENID.
     */
    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                Intent i = new Intent(getActivity(), VegaIDActivityBilling.class);
                AppState.getInstance().paymentFlag = "RECHARGE_ZEN";
                i.putExtra("flag", "RECHARGE_ZEN");
                getActivity().startActivity(i);
            } else {
                Intent i = new Intent(getActivity(), VegaIDActivityBilling.class);
                AppState.getInstance().paymentFlag = "nạp vxu vào tài khoản vegaid";
                i.putExtra("flag", "nạp vxu vào tài khoản vegaid");
                getActivity().startActivity(i);

            }
        }
    };
    /**
     * Replaces the screen with UpdateInfoFragment as the new root, but only while this fragment is
     * attached.
     */
    private View.OnClickListener updateMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (VegaIDFragmentAccountController.this.activity == null ||
                    !VegaIDFragmentAccountController.this.isAdded() ||
                    VegaIDFragmentAccountController.this.contentView == null) return;
            VegaIDFragmentAccountController.this.activity.showFragmentAsRoot(new UpdateInfoFragment(), null);
        }
    };


    /**
     * Shared by BalanceRequest and by the PopupPaymentDialog retry in the -103 branch, so both
     * routes end in the same onResult.
     */
    private PaymentCallback balanceCallback = new PaymentCallback() {
        @Override
        public void onError(String error) {
            Log.e("error", error);
            if(activity == null && !VegaIDFragmentAccountController.this.isAdded()) return;
            // Transport errors are shown with code -404 and the raw message, and then the loading
            // indicator is hidden.
            showApiError(-404, error);
            activity.hideLoading();
        }

        @Override
        public void onResult(boolean success, ApiError error, JsonResponse response) {
            // The account must exist because the success branch writes the total into it.
            if(VegaIDFragmentAccountController.this.activity == null || !VegaIDFragmentAccountController.this.isAdded() || AppState.getInstance().vegaIdAccount == null)
                return;
            activity.hideLoading();
            if (success) {
                try {
                    // The "total" field is read as an int, stored in mTotal_Pay and shown with the
                    // R.string.coin unit. Example: {"total":150} shows "150 " plus that unit; if
                    // the field is missing or not an int, the JSONException is only logged and the
                    // text stays as it was.
                    JSONObject object = new JSONObject(response.rawJson);
                    int balance = object.getInt("total");
                    AppState.getInstance().vegaIdAccount.mTotal_Pay = balance;
                    if (coinView != null) {
                        coinView.setText(balance + " " + getString(R.string.coin));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Status -102 counts as an access-token failure: the error is shown, the stored
                // token and the in-memory account are dropped, screenState is set to -102, and any
                // registered tokenListener is told with VGSDK_EXP_PROFILE.
                if (response.status == -102) {
                    showApiError(-102,
                            activity.getString(R.string.accesstoken_error));
                    PrefsStore.removeAccessToken(activity);
                    AppState.getInstance().vegaIdAccount = null;
                    activity.screenState = -102;
                    if (AppState.getInstance().tokenListener != null) {
                        AppState.getInstance().tokenListener.onToken(-102,
                                activity.getString(R.string.accesstoken_error), TypeRefreshToken.VGSDK_EXP_PROFILE);
                    }
                } else if (response.status == -103) {
                    // Status -103 opens a PopupPaymentDialog labelled "get balance" that reports
                    // to this same callback, so its outcome comes back through onResult.
                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                        @Override
                        public void onResult(String timestamp) {
                            PopupPaymentDialog dialog = new PopupPaymentDialog(activity, null, "get balance");
                            dialog.setCallback(balanceCallback);
                            dialog.show();
                        }
                    });
                } else {
                    try {
                        // The message is shown only when the response's string form parses as JSON
                        // with a "message" field; otherwise the exception is logged and the user
                        // sees nothing.
                        JSONObject object = new JSONObject(response.toString());
                        String errors = object.getString("message");
                        showApiError(response.status, errors);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (VegaIDFragmentAccountController.this.activity == null ||
                    !VegaIDFragmentAccountController.this.isAdded() ||
                    VegaIDFragmentAccountController.this.contentView == null) return;
            // The dialog opens only while the fragment is attached and its content view exists.
            showImageSourceDialog();
        }
    };

    private void showImageSourceDialog() {

        if(getActivity() == null) return;
        if(!isAdded()) return;
        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        dialog.setContentView(R.layout.request_get_image_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        Button btnGallery = (Button) dialog.findViewById(R.id.btnGallery);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VegaIDFragmentAccountController.this.activity == null ||
                        !VegaIDFragmentAccountController.this.isAdded() ||
                        VegaIDFragmentAccountController.this.contentView == null) return;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
                dialog.dismiss();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VegaIDFragmentAccountController.this.activity == null ||
                        !VegaIDFragmentAccountController.this.isAdded() ||
                        VegaIDFragmentAccountController.this.contentView == null) return;
                // When there is no external cache dir this is null and the camera intents carry no
                // EXTRA_OUTPUT; camera apps then return only a thumbnail, and
                // getImageUriFromIntent gives null, which ends in the error toast.
                Uri outputFileUri = createTempImageUri();

                List<Intent> cameraIntents = new ArrayList<>();
                PackageManager packageManager = getActivity().getPackageManager();
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                // One explicit intent per camera activity, so each app appears as a separate entry
                // in the chooser.
                for (ResolveInfo res : listCam) {
                    final Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(res.activityInfo.packageName);
                    if (outputFileUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    }
                    cameraIntents.add(intent);
                }
                if (cameraIntents.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.error_up_avatar), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                // Main chooser intent: the documents UI entry if present, otherwise the last camera app.
                int googleCameraPos = cameraIntents.size() - 1;
                Intent mainIntent = cameraIntents.get(googleCameraPos);
                for (Intent intent : cameraIntents) {
                    if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                        mainIntent = intent;
                        break;
                    }
                }

                // The main intent is taken out of the list so it is not offered twice; the rest
                // become the chooser's initial intents. Example: camera apps A, B and C with no
                // documents UI entry give C as the main intent and A and B as extras.
                cameraIntents.remove(mainIntent);
                Intent chooserIntent = Intent.createChooser(mainIntent, "Select source");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
                startActivityForResult(chooserIntent, 200);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Always names the same "pickImageResult.jpeg" file in the external cache dir, so each capture
     * overwrites the last; it returns null when getExternalCacheDir does, which happens when
     * external storage is unavailable.
     */
    private Uri createTempImageUri() {
        final File root = getActivity().getExternalCacheDir();
        if(root != null) {
            final File imagesFolder = new File(root.getPath());
            File file = new File(imagesFolder.getPath(), "pickImageResult.jpeg");
            return Uri.fromFile(file);
        }else{
            return null;
        }
    }

    /**
     * One row of the crop-app list: the app label and icon for display, and the explicit intent
     * started when the row is picked.
     */
    public class CropOption {
        public CharSequence label;
        public Drawable icon;
        public Intent intent;
    }

    /**
     * Backs the crop chooser dialog, filling each crop_selector row with the option's icon and
     * name.
     */
    public class CropOptionAdapter extends ArrayAdapter<CropOption> {
        private ArrayList<CropOption> mOptions;
        private LayoutInflater mInflater;

        public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
            super(context, R.layout.crop_selector, options);
            this.mOptions = options;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a new row is inflated only when the list has none to
            // give.
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.crop_selector, null);
            }
            CropOption item = this.mOptions.get(position);
            if (item == null) {
                return null;
            }
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.label);
            return convertView;
        }
    }


}
