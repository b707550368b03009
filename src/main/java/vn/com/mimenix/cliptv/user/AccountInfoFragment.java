/*
 * Shows the signed-in user's account screen: name, avatar, current package, and rows for package
 * registration, payment, history, profile editing and logout. Each resume reloads the profile from
 * the server into the shared ClipApplication.account, and updateAccountUi then redraws the screen,
 * switching rows on ClipApplication.showTabs. An avatar change runs from a camera or gallery
 * dialog through onActivityResult and a possible storage permission request. The image is then
 * downscaled, rotated by EXIF, saved to the media store and uploaded; the returned URL updates the
 * account and the avatar. Profile edits, token expiry and payments go through HomeConstants
 * listeners, whose callbacks update the shared sdkAccount, save it as JSON under "vega_user" and
 * post bus events. Logout clears that shared state first, then calls the server and moves to
 * WelcomeActivity or AuthActivity.
 */
package vn.com.mimenix.cliptv.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.net.ApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.DialogPaymentSuccessActivity;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.AvatarEvent;
import vn.com.mimenix.cliptv.event.IconEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.history.HistoryTransactionActivity;
import vn.com.mimenix.cliptv.history.LoginHistoryActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.model.UploadAvatarModel;
import vn.com.mimenix.cliptv.payment.ClipCodeActivity;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnClickPayClipCodeListener;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.OnVegaIDShowAccountInfoListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRoleObject;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.util.RequestCodes;

public class AccountInfoFragment extends BaseFragment {
    @BindView(R.id.btn_history_login)
    TextView btnhistorylogin;
    @BindView(R.id.img_icon)
    ImageView imgAvatar;
    @BindView(R.id.tv_name)
    TextView tvname;
    @BindView(R.id.btn_dangky)
    TextView btndangky;
    @BindView(R.id.btn_changepackage)
    TextView btnchangepk;
    @BindView(R.id.tv_goicuoc)
    TextView tvPackageName;
    @BindView(R.id.tv_time_package)
    TextView tv_time_package;
    @BindView(R.id.tv_time_package_trail)
    TextView tv_time_package_trail;
    @BindView(R.id.btnChangeInfoAcc)
    TextView btnChangeInfoAcc;
    @BindView(R.id.btn_payment_history)
    TextView btnPaymentHistory;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.btnBoxDevice)
    TextView btnBoxDevice;
    @BindView(R.id.btn_codeclip)
    TextView btncodeclip;
    @BindView(R.id.line_view_code_clip)
    View line_view_code_clip;
    @BindView(R.id.rlt_code_cliptv)
    RelativeLayout rlt_code_cliptv;
    @BindView(R.id.layout_change_package)
    RelativeLayout layout_change_package;
    @BindView(R.id.line_layout_change_package)
    View line_layout_change_package;
    @BindView(R.id.layout_register_package)
    RelativeLayout btnRegister;
    @BindView(R.id.line_layout_register_package)
    View line_layout_register_package;
    @BindView(R.id.relativa_layout_edit_account)
    RelativeLayout btnEditAccount;
    @BindView(R.id.line_relativa_layout_edit_account)
    View line_edit_account;
    @BindView(R.id.layout_history_transactions)
    RelativeLayout btnHistoryTransaction;
    @BindView(R.id.line_history_transactions)
    View line_history_transactions;

    /**
     * Package last read from ClipApplication.account in updateAccountUi; when it is null the
     * fragment pops the back stack.
     */
    private PaymentPackage currentPackage;
    /**
     * Package whose name and expiry are currently shown; it is refreshed on every updateAccountUi
     * call.
     */
    PaymentPackage displayedPackage;
    /**
     * Holds the gallery pick across the runtime permission request, because
     * onRequestPermissionsResult arrives later and gets no Uri of its own.
     */
    private Uri selectedImageUri;

    public AccountInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Set on the avatar image in setupClickListeners, so tapping the avatar opens the
     * camera-or-gallery chooser.
     */
    private Button.OnClickListener changeAvatarClickListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {
            showPictureDialog();
        }
    };

    /**
     * Attached to the register row only when showTabs is false. It does nothing until an account
     * is loaded, and then it only rebinds btndangky through setupRegisterClick; it does not itself
     * start a registration.
     */
    private Button.OnClickListener registerPackageClickListener = new Button.OnClickListener(){

        @Override
        public void onClick(View view) {

            if (ClipApplication.account == null) {
                return;
            }
            setupRegisterClick();
        }
    };

    @Override
    protected int getLayoutResId() {
        // detectDeviceClass returning true selects the tablet layout; both layouts must contain
        // every view id bound above.
        return ClipApplication.getInstance().detectDeviceClass() ? R.layout.fragment_account_infor_tablet : R.layout.fragment_account_infor;
    }

    @Override
    public void onPause() {
        // Gives the host activity its own search click handling back while this screen is not in
        // front.
        if (getActivity() != null && getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setSearchClickListener();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Undoes what initData and onResume set on the host: pops the title pushed in initData,
        // hides the close button and shows the cast button again.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSearchClickListener();
            ((HomeActivity) getActivity()).popTitle();
            ((HomeActivity) getActivity()).setCloseVisible(false);
            ((HomeActivity) getActivity()).setCastVisible(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The close button is shown on each resume because onDestroyView hides it again.
        super.onResume();
        if (getActivity() != null && getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setCloseVisible(true);

        // A positive notification count picks the menu icon with the notification mark; zero or
        // less picks the plain one.
        if (ClipApplication.notifyCount > 0) {
            ((HomeActivity) getActivity()).setBackIcon(R.drawable.ic_menu_left);
        } else {
            ((HomeActivity) getActivity()).setBackIcon(R.drawable.ic_menu_left_no_notify);
        }

        // Reloading on every resume means changes made in the payment or history screens show up
        // when the user comes back.
        loadProfile();
    }

    /**
     * Tracks the click, disables the side menu, and registers the HomeConstants callback that
     * receives the result of the account-info flow: the status, the changed account and which kind
     * of event happened.
     */
    private void showEditProfile() {
        AnalyticsTracker.getInstance(getActivity()).trackAccount("Click edit profile", 65, "");

        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setMenuEnabled(false);
        HomeConstants.setShowAccountInfoListener(new OnVegaIDShowAccountInfoListener() {
            @Override
            public void onChanged(String status, VegaIDAccountObject changedAccountInfo, HomeConstants.PaymentEvent event) {
                // Both a logout from the SDK screen and a cancelled connection end the local
                // session the same way as the logout button.
                if (event == HomeConstants.PaymentEvent.LOGOUT || event == HomeConstants.PaymentEvent.CANCEL_CONNECT) {
                    logout();
                } else if (event == HomeConstants.PaymentEvent.CHANGE_AVATAR) {

                    // Only the avatar is copied into the shared sdkAccount, and then the whole
                    // object is saved as JSON so the next launch reads the new avatar from
                    // preferences.
                    ClipApplication.sdkAccount.mAvatar = changedAccountInfo.mAvatar;
                    String json = new Gson().toJson(ClipApplication.sdkAccount);
                    PreferenceUtils.putString(getActivity(), "vega_user", json);
                    // A non-empty avatar URL is loaded with the logo as placeholder; an empty one
                    // falls back to the logo drawable.
                    if (ClipApplication.sdkAccount != null && !ClipApplication.sdkAccount.mAvatar.isEmpty()) {
                        Picasso.with(getContext())
                                .load(ClipApplication.sdkAccount.mAvatar)
                                .placeholder(R.drawable.ic_logo_cliptv_bester)
                                .into(imgAvatar);
                    } else {
                        // Without a context Picasso cannot load, so this callback stops and no
                        // avatar event is posted.
                        if(getContext() == null)
                            return;
                        Picasso.with(getContext())
                                .load(R.drawable.ic_logo_cliptv_bester)
                                .into(imgAvatar);
                    }
                    // Other screens listening on the bus redraw their avatar from this event.
                    postEvent(new AvatarEvent(AvatarEvent.AvatarType.CHANGE_AVATAR));


                } else if (event == HomeConstants.PaymentEvent.UPDATE_INFO && changedAccountInfo != null) {

                    // Only non-empty fields overwrite the stored ones. If the SDK returns an empty
                    // full name, for example, the old name is kept and not blanked.
                    if (changedAccountInfo.mFullName != null && changedAccountInfo.mFullName.length() > 0) {
                        ClipApplication.sdkAccount.mFullName = changedAccountInfo.mFullName;
                    }
                    if (changedAccountInfo.mBirdthday != null && changedAccountInfo.mBirdthday.length() > 0) {
                        ClipApplication.sdkAccount.mBirdthday = changedAccountInfo.mBirdthday;
                    }
                    if (changedAccountInfo.mAddress != null && changedAccountInfo.mAddress.length() > 0) {
                        ClipApplication.sdkAccount.address = changedAccountInfo.mAddress;
                    }

                    // Saved and announced the same way as an avatar change, then the name row is
                    // redrawn.
                    String json = new Gson().toJson(ClipApplication.sdkAccount);
                    PreferenceUtils.putString(getActivity(), "vega_user", json);
                    postEvent(new AvatarEvent(AvatarEvent.AvatarType.CHANGE_AVATAR));
                    refreshNameAndAvatar();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // pushTitle here is matched by popTitle in onDestroyView, so the title stack stays
        // balanced.
        super.initData(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).pushTitle(getString(R.string.account_info_title));

        // HomeConstants is initialised before any of its listeners are set.
        HomeConstants.init(getActivity());

        // Any token-expired callback logs the user out, whatever code or refresh type it reports.
        HomeConstants.setTokenExpiredListener(new OnTokenExpiredListener() {
            @Override
            public void onToken(int code, String result, TypeRefreshToken action) {
                logout();
            }
        });

        setupClickListeners();

    }

    private void setupClickListeners() {
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setCastVisible(true);

        // Opens the package list in change mode; the "passing type package action" extra chooses
        // the mode, "changepackage" here and "subscribepackagevega" in startRegisterPackage.
        btnchangepk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackAccount("Click thay đổi gói",62,"");
                Intent intent = new Intent(getActivity(), ListPaymentPackageActivity.class);
                intent.putExtra("passing type package action" ,"changepackage");
                getActivity().startActivity(intent); // open activity
            }
        });

        btnPaymentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackAccount("Click lịch sử giao dịch",60,"");
                Intent intent = new Intent(getActivity(), HistoryTransactionActivity.class);
                startActivity(intent); // open activity
            }
        });


        // Logout asks for confirmation first; the dialog's accept button calls logout.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackAccount("click đăng xuất", 67, "");
                showLogoutDialog();
            }
        });

        btnhistorylogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getActivity()).trackAccount("Click lịch sử đăng nhập", 66, "");
                Intent intent = new Intent(getActivity(), LoginHistoryActivity.class);
                startActivity(intent); // open activity
            }
        });

        // Draws whatever account is already cached so the screen is filled before loadProfile's
        // response arrives.
        updateAccountUi();

        imgAvatar.setOnClickListener(changeAvatarClickListener);

    }

    /**
     * Offers camera or gallery. Both buttons dismiss the dialog before launching, and each result
     * comes back through onActivityResult under its own request code.
     */
    private void showPictureDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogThemeNoBackground);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


            dialog.setContentView(R.layout.request_make_a_picture_dialog);

        Button btn_camera = dialog.findViewById(R.id.btn_camera);
        Button btn_gallery = dialog.findViewById(R.id.btn_gallery);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take a photo, and then an error
                // toast is shown instead of launching.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, RequestCodes.CAMERA_REQUEST);
                } else {
                    showToast(getString(R.string.error_up_avatar));
                }
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_PICK on external images, limited to image types, returns the chosen
                // item's content Uri in the result data.
                Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                startActivityForResult(gallery, RequestCodes.GALLERY_REQUEST);
            }
        });
        ImageView close = dialog.findViewById(R.id.btn_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is sized to its content and centred; this must run after setContentView.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // The camera result holds only a small thumbnail Bitmap under the "data" extra. It is
        // saved to the media store to get a file path, then uploaded without EXIF rotation or
        // resampling.
        if (requestCode == RequestCodes.CAMERA_REQUEST && resultCode == getActivity().RESULT_OK && data != null) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            Uri tempUri = saveBitmapToGallery(getContext(), thumbnail);

            File file = new File(getPathFromUri(tempUri));
            uploadAvatar(file);
        }
        else if (requestCode == RequestCodes.GALLERY_REQUEST && resultCode == getActivity().RESULT_OK && data != null) {

            // The Uri is stored in the field so the permission callback can upload it later.
            selectedImageUri = data.getData();

            // From API 23 storage reading is a runtime permission. If granted, the upload happens
            // now; otherwise it is requested with code 1003 and resumes in
            // onRequestPermissionsResult. Below API 23 the install-time grant suffices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadPermission = getActivity().checkSelfPermission (Manifest.permission.READ_EXTERNAL_STORAGE);
                List<String> listPermissionsNeeded = new ArrayList<>();
                if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }else {
                    uploadAvatarFromUri(selectedImageUri);
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                            1003);
                }
            }else {
                uploadAvatarFromUri(selectedImageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1003:
                // Only one permission is ever requested under 1003, so this loop uploads at most
                // once; a denial shows a toast and leaves the avatar unchanged.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        uploadAvatarFromUri(selectedImageUri);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(getActivity(),"Chúng tôi cần bạn cấp quyền truy cập bộ sưu tập để thay đổi ảnh!",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                // Other request codes are passed up to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Decodes the pick to roughly 200x200, rotates it by the source file's EXIF orientation,
     * writes it to the media store and uploads that file. An OutOfMemoryError shows a toast; IO
     * errors are only printed, and no upload happens.
     */
    private void uploadAvatarFromUri(Uri selectedImageUri) {
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(selectedImageUri);
            int maxWidth = 200;
            int maxHeight = 200;
            Bitmap newbm;
            try {
                newbm = decodeSampledBitmap(in, maxWidth, maxHeight);
            } finally {
                // Closing in finally frees the stream even when decoding throws.
                in.close();
            }

            String path = getImagePathFromUri(selectedImageUri);
            Bitmap handledBitmap = rotateBitmapByExif(newbm, path);

            // write image to file
            Uri tempUri = saveBitmapToGallery(getContext(), handledBitmap);
            File file = new File(getPathFromUri(tempUri));
            uploadAvatar(file);

        } catch(OutOfMemoryError e) {
            showToast(getString(R.string.error_up_avatar));
            Log.e("error avatar",e.toString());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a content Uri, such as the one from saveBitmapToGallery, to a file path by reading
     * the MediaStore DATA column of the first row. If the provider returns no cursor, the Uri's
     * own path is used.
     */
    public String getPathFromUri(Uri uri) {
        String path = uri.getPath();
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * Reads the whole stream into memory, then decodes twice: first for bounds only, then with a
     * sample size from calculateInSampleSize. Any exception yields null.
     */
    public Bitmap decodeSampledBitmap (InputStream in, int maxWidth, int maxHeight) {

        byte[] buf = new byte[0];
        int len;
        int count = 0;
        try {
            byte[] chunk = new byte[1024];
            while ((len = in.read(chunk)) > -1) {
                // read may return 0 without reaching the end, so empty reads are skipped and only
                // -1 ends the loop.
                if (len != 0) {
                    int newCount = count + len;
                    // The buffer grows to twice the needed size. With 1024-byte chunks it goes 0
                    // to 2048 on the first chunk, stays there for the second, and becomes 6144 on
                    // the third, when 3072 bytes are needed.
                    if (newCount > buf.length) {
                        byte[] grownBuf = new byte[newCount * 2];
                        System.arraycopy(buf, 0, grownBuf, 0, count);
                        buf = grownBuf;
                    }

                    System.arraycopy(chunk, 0, buf, count, len);
                    count = newCount;
                }
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and
            // these feed the sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buf, 0, count, options);

            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // count, not buf.length, bounds the data, because the tail of the doubled buffer is
            // unused space.
            return BitmapFactory.decodeByteArray(buf, 0, count, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 1 when the image already fits. Otherwise it rounds each axis's ratio and takes the
     * smaller one. A 4000x3000 image with a 200x200 limit gives width 20 and height 15, so 15;
     * BitmapFactory rounds that down to a power of two, 8, decoding about 500x375. Results of 0 or
     * 1 decode at full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize;

        if (height <= reqHeight && width <= reqWidth) {
            inSampleSize = 1;
        } else {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation tag to a rotation or mirror; missing tags count as normal.
     * Orientations not listed, such as transpose, fall to default and return the input bitmap
     * unchanged.
     */
    public static Bitmap rotateBitmapByExif(Bitmap bitmap, String imagePath) throws IOException {
        ExifInterface ei = new ExifInterface(imagePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        Bitmap rotatedBitmap = null;
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateBitmap(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotatedBitmap = flipBitmap(bitmap, true, false);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotatedBitmap = flipBitmap(bitmap, false, true);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bitmap;
        }

        return rotatedBitmap;
    }

    /**
     * createBitmap with a matrix returns a new bitmap sized to the rotated bounds, so 90 and 270
     * swap width and height; filtering smooths the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A -1 scale on an axis mirrors along it; the other axis keeps scale 1.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * insertImage adds the bitmap to the device's media store under the title "avatar" and returns
     * its content Uri as a string, so every avatar upload also adds an image to the gallery.
     */
    public Uri saveBitmapToGallery( Context inContext,  Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "avatar", null);
        return Uri.parse(path);
    }

    /**
     * Reads column 0 of the picked item's first row and keeps the text after the last colon; with
     * no colon, lastIndexOf gives -1 and the whole string is kept. That value is then looked up as
     * an _ID in external images, and its DATA path is returned for EXIF reading.
     */
    public String getImagePathFromUri(Uri uri) {

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

        cursor.moveToFirst();

        String documentId = cursor.getString(0);
        documentId = documentId.substring(documentId.lastIndexOf(":") + 1);

        cursor.close();
        cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{documentId}, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = cursor.getString(columnIndex);

        cursor.close();

        return imagePath;
    }



    /**
     * Runs on every updateAccountUi and replaces btndangky's previous listener rather than adding
     * another one.
     */
    private void setupRegisterClick() {
        btndangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegisterPackage();
            }
        });
    }

    /**
     * ButterKnife routes the change-info row's clicks here.
     */
    @OnClick(R.id.btnChangeInfoAcc)
    void clickChangeInfo() {
        showEditProfile();
    }

    /**
     * Bound through ButterKnife but has no body, so taps on this row do nothing.
     */
    @OnClick(R.id.btnBoxDevice)
    void clickBoxDevice() {

    }

    private void startRegisterPackage() {
        // Registration only opens when showTabs is true; otherwise the click is silently ignored.
        if(ClipApplication.showTabs){
            AnalyticsTracker.getInstance(getActivity()).trackAccount("Click đăng ký gói",64,"");
            Intent intent = new Intent(getActivity(),ListPaymentPackageActivity.class);
            intent.putExtra("passing type package action" ,"subscribepackagevega");
            getActivity().startActivity(intent); // open activity
        }
    }

    // show dialog when click logout button
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);

        // On devices where detectDeviceClass returns true, the dialog width comes from a dimension
        // resource and the dialog is centred; other devices keep the theme's size.
        if(ClipApplication.getInstance().detectDeviceClass()){
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());

            int width = (int) getResources().getDimension(R.dimen.dialog_logout_acc);

            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }


        // Back does not close the dialog, but a touch outside it does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        TextView accept = dialog.findViewById(R.id.btn_accept_logout);
        TextView cancle = dialog.findViewById(R.id.btn_cancel_logout);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                //clear data from share user in logout
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Clears the saved user and both shared accounts before calling the server, so the app is
     * signed out locally even if the request fails. The host activity is then finished in favour
     * of the welcome or auth screen.
     */
    private void logout() {
        if (getActivity() == null)
            return;
        PreferenceUtils.putString(getActivity(), "vega_user", null);
        ClipApplication.account = null;
        ClipApplication.sdkAccount = null;
        ClipApplication.bannerVisible = true;

        EndPoints endPoints = ClipApplication.getEndPoints();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(Object response) {
                handleResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable error) {
            }

            // A finished request only posts a navigation event; the response body is not read, and
            // errors are ignored.
            private void handleResponse(VegaObject<Account> response) {

                postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLEAM_POTISION));

            }
        };

        new ApiRequest.Builder().observable(endPoints.logOut()).callback(callback).context(this).execute();
        // Checked again because the request is started in between and the screen change below
        // needs the activity.
        if (getActivity() == null)
            return;

        // The branches keep showTabs as it was. True goes to WelcomeActivity; false goes to
        // AuthActivity with the trial flag off.
        if (ClipApplication.showTabs) {
            ClipApplication.showTabs = true;
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
        else {
            ClipApplication.showTabs = false;
            Intent intent = new Intent(getActivity(), AuthActivity.class);
            intent.putExtra("BUNDLE_LOGIN_IS_TRIAL", false);
            startActivity(intent);
            getActivity().finish();
        }


    }

    /**
     * Shows the loader and hides it on both the error and finish paths. Only a response with code
     * 0 replaces the shared account and redraws; any other code leaves the cached account on
     * screen. The "get_list" tag labels the request.
     */
    private void loadProfile() {
        showLoading();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(Object response) {
                handleProfileResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                hideLoading();
            }

            private void handleProfileResponse(final VegaObject<Account> profileObject) {
                hideLoading();
                if (profileObject != null && profileObject.getCode() == 0) {
                    ClipApplication.account = profileObject.getData();
                    updateAccountUi();
                }
            }
        };
        new ApiRequest.Builder().observable(endPoints.profile()).callback(callback).context(this).tag("get_list").execute();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turning the bus on is what lets handleEvent receive PaymentEvent posts.
        return true;
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // On this event the payload package supplies only the price, 0 when there is no payload.
        // The payment itself is always for the account's current package.
        if (event instanceof PaymentEvent) {
            PaymentEvent realEvent = (PaymentEvent) event;
            if (realEvent.getType() == PaymentEvent.PaymentType.CLOSE_SUGGEST_PAYMENT_ACCOUNT_FOR_EXTEND) {
                PaymentPackage sPackage = (PaymentPackage) realEvent.getPayload();
                int mPrice = sPackage != null ? sPackage.getPrice() : 0;
                startPayment(ClipApplication.account.getCurrentPackage(),mPrice);
                AnalyticsTracker.getInstance(getActivity()).trackAccount("Click gia hạn gói",61,"");
            }
        }
    }

    /**
     * Does nothing without a loaded account. A package id of 0 shows its brief text instead of its
     * name. showTabs decides which rows appear, and the code-clip and change-package rows are
     * always hidden.
     */
    private void updateAccountUi() {

        if (ClipApplication.account == null) {
            return;
        }
        Account account = ClipApplication.account;
        if (account != null) {
            tvname.setText(account.getAccount_name());
            displayedPackage = ClipApplication.account.getCurrentPackage();
            if (displayedPackage != null) {
                if (displayedPackage.getId() != 0) {
                    tvPackageName.setText(displayedPackage.getName());
                    tv_time_package.setText(displayedPackage.getExpire_string());
                }
                else {
                    tvPackageName.setText(displayedPackage.getBrief());
                    tv_time_package.setText(displayedPackage.getExpire_string());
                }
            }
        }
        btndangky.setText(getContext().getResources().getString(R.string.register_package_text));

        // With showTabs, the transaction history and inline register text are shown; otherwise the
        // separate register row is shown with its own listener and history is hidden. Edit account
        // stays hidden in both cases.
        if (ClipApplication.showTabs) {
            btnHistoryTransaction.setVisibility(View.VISIBLE);

            btnEditAccount.setVisibility(View.GONE);
            line_edit_account.setVisibility(View.GONE);
            line_history_transactions.setVisibility(View.VISIBLE);

            line_layout_register_package.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);

            btndangky.setVisibility(View.VISIBLE);

            tvPackageName.setVisibility(View.VISIBLE);
        } else {

            btndangky.setVisibility(View.GONE);
            tvPackageName.setVisibility(View.GONE);
            btnRegister.setOnClickListener(registerPackageClickListener);

            btnRegister.setVisibility(View.VISIBLE);
            line_layout_register_package.setVisibility(View.VISIBLE);

            btnHistoryTransaction.setVisibility(View.GONE);
            btnEditAccount.setVisibility(View.GONE);

            line_history_transactions.setVisibility(View.GONE);
            line_edit_account.setVisibility(View.GONE);
        }
        this.currentPackage = ClipApplication.account.getCurrentPackage();
        if (this.currentPackage == null) {
            // A missing current package pops this fragment off the back stack, though the rest of
            // this method still runs on the views.
            getActivity().getSupportFragmentManager().popBackStack();
        }


        rlt_code_cliptv.setVisibility(View.GONE);
        line_view_code_clip.setVisibility(View.GONE);

        layout_change_package.setVisibility(View.GONE);
        line_layout_change_package.setVisibility(View.GONE);

        refreshNameAndAvatar();
        setupRegisterClick();
    }

    /**
     * The name is the SDK full name if non-empty, otherwise the account phone, otherwise the SDK
     * user name, else an empty string. It expects ClipApplication.sdkAccount to be set whenever
     * ClipApplication.account is.
     */
    private void refreshNameAndAvatar() {
        Account cliptvAccount = ClipApplication.account;
        SDKAccountObject vegaAccount = ClipApplication.sdkAccount;
        String name = "";
        if (cliptvAccount != null) {
            if (vegaAccount.mFullName != null && vegaAccount.mFullName.length() > 0) {
                name = vegaAccount.mFullName;
            } else if (cliptvAccount.getPhone() != null) {
                name = cliptvAccount.getPhone();
            } else if (vegaAccount.mName != null && vegaAccount.mName.length() > 0) {
                name = vegaAccount.mName;
            }
        }

        tvname.setText(name);

        // The avatar comes from the account's URL, set on login or by uploadAvatar; an empty or
        // missing one shows the logo.
        if (ClipApplication.account != null && ClipApplication.account.getUrlAvatar() != null
                && !ClipApplication.account.getUrlAvatar().isEmpty()) {
            Picasso.with(getContext()).load(ClipApplication.account.getUrlAvatar()).placeholder(R.drawable.ic_logo_cliptv_bester).into(imgAvatar);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_logo_cliptv_bester).into(imgAvatar);
        }
    }

    /**
     * Builds a role from the package id and account name with server "0" and sets it on
     * HomeConstants before starting the payment. A price of 0 means no override: with mPrice 0 and
     * getP_Price 50000, the product is sent with price "50000".
     */
    private void startPayment(PaymentPackage pkg, int mPrice) {
        AnalyticsTracker.getInstance(getActivity()).trackAccount("Click đăng ký gói",64,"");
        // create new sdk role
        SDKRoleObject roleObject = new SDKRoleObject();


        roleObject.setRoleId("" +pkg.getId());
        roleObject.setRoleName("" +ClipApplication.account.getAccount_name());
        roleObject.setServerId("0");

        HomeConstants.setRole(roleObject);

        // event for listener
        OnVegaIdPaymentListener paymentListener = new OnVegaIdPaymentListener() {
            @Override
            public void onPayment(int status, String msg, HomeConstants.PaymentMethod2 paymentMethod2, int paymentType) {
                // Status 0 counts as success: a success event is posted and the success dialog
                // opens; other statuses do nothing here.
                if (status == 0) {
                    postEvent(new PaymentEvent(PaymentEvent.PaymentType.PAYMENT_SUCCESS));
                    Intent intent = new Intent(getActivity(), DialogPaymentSuccessActivity.class);
                    getActivity().startActivity(intent); // open activity
                }

            }
        };

        // Init product model for VegaID
        SDKProductObject productModel = new SDKProductObject();
        productModel.setProductId("" + pkg.getId());
        productModel.setProductName("" + pkg.getName());
        productModel.setProductRequestPrice((mPrice==0 ? pkg.getP_Price() : mPrice) + "");// price for package on sdk

        // start payment form VEGAid
        HomeConstants.startPayment(productModel, paymentListener);
        // Set after the payment starts, so a code-pay click in that flow marks a player session
        // and opens ClipCodeActivity with the package id under the same extra key the package list
        // uses.
        AppState.getInstance().payClipCodeListener  = new OnClickPayClipCodeListener() {
            @Override
            public void onClick(){
                ClipApplication.hasPlayerSession = true;
                Bundle bundle = new Bundle();
                bundle.putString("passing type package action",""+ pkg.getId());
                Intent intent = new Intent(getActivity(), ClipCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
    }

    /**
     * Sends the image file and the account id as two request bodies. onStart shows the loader and
     * both outcomes hide it. A response carrying data stores the new URL on the shared account,
     * redraws the avatar and posts an IconEvent, and an error shows a toast.
     */
    private void uploadAvatar(File file) {
        // Create a request body with file and image media type
        RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
        RequestBody regionRequestBody =
                RequestBody.create(MediaType.parse("text"), ClipApplication.account.getAccountId());

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish(Object response) {
                handleUploadResponse((VegaObject) response);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                hideLoading();
                showToast(getContext().getString(R.string.upload_avatar_fail));
            }

            private void handleUploadResponse(VegaObject<UploadAvatarModel> response) {
                if (response != null) {
                    UploadAvatarModel model = response.getData();
                    if (model != null) {
                        String url = model.getAvatar_url();
                        ClipApplication.account.setUrlAvatar(url);
                        refreshNameAndAvatar();
                        postEvent(new IconEvent(IconEvent.IconType.UPLOAD_AVATAR));
                    }
                }
                hideLoading();
            }
        };
        new ApiRequest.Builder().observable(endPoints.postImage(regionRequestBody, fileReqBody)).callback(callback).context(this).execute();
    }
}
