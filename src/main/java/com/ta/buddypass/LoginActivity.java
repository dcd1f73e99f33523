/*
 * Signs the user in through Facebook and then registers or logs them in on the app's server. A
 * button starts the SDK login. On success a Graph "me" request is parsed into an FBUser with Gson,
 * and the photos of the album named "Profile Pictures" are fetched. A location is then resolved:
 * GPS when permission allows, otherwise the Facebook profile location geocoded, otherwise a map
 * screen whose result returns under request code 210. The fields fbUser, mLat, mLong, mAddress and
 * country fill in step by step and are all read by loginByFacebook, so that request only makes
 * sense once fbUser is set. The server reply becomes a LoginRegisterBean that chooses the next
 * screen: category selection (after sending the user's Facebook likes), profile editing, or home.
 */
package com.ta.buddypass;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ta.buddypass.async.GetCityCountry;
import com.ta.buddypass.async.GetLatLongOfAddressAsynTask;
import com.ta.buddypass.bean.LoginRegisterBean;
import com.ta.buddypass.bean.LoginRegisterFromServerBean;
import com.ta.buddypass.interfaces.OnFacebookListener;
import com.ta.buddypass.map.utility.GPSTracker;
import com.ta.buddypass.models.facebook.Albums;
import com.ta.buddypass.models.facebook.Datum_;
import com.ta.buddypass.models.facebook.FBUser;
import com.ta.buddypass.models.facebook.Like;
import com.ta.buddypass.profile.EditProfileActivity;
import com.ta.buddypass.rest.RESTClient;
import com.ta.buddypass.rest.ResponseModel;
import com.ta.buddypass.rest.servermodels.FacebookLikeSM;
import com.ta.buddypass.rest.servermodels.LoginRegisterSM;
import com.ta.buddypass.rest.servermodels.UserFacebookLikesSM;
import com.ta.buddypass.utility.ConstantsBuddypass;
import com.ta.buddypass.utility.DialogUtils;
import com.ta.buddypass.utility.ProfileImageUploadUtil;
import com.ta.buddypass.utility.UtilsBuddypass;
import com.ta.buddypass.utility.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the Facebook user and the chosen place across several asynchronous callbacks, so each step
 * reads fields written by the one before it.
 */
public class LoginActivity extends BaseActivity {
	private TextView mFBLogin;
	private TextView mLoginText;
	/**
	 * Zero means no place yet: the map result is used only when both coordinates are non-zero.
	 */
	private double mLat = 0, mLong = 0;
	private String mAddress = "";
	/**
	 * Only setSelectPlace writes country; every other path sends it to the server as an empty
	 * string.
	 */
	private String country = "";
	/**
	 * Set only in onLoginSuccess; on an app invite result, whether it is null decides between
	 * startNextSignUpScreenCategory and performLogin.
	 */
	private LoginRegisterBean mLoginRegisterBean;
	/**
	 * Filled by initFBUser from the Graph response and null until then; most later steps test it
	 * before use.
	 */
	private FBUser fbUser;
	private CallbackManager callbackManager;
	private boolean isRequestFromCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// Must run before any click handler calls LoginManager and before onActivityResult
		// forwards results to callbackManager.
		initFacebook();

		overridePendingTransition(R.anim.fade, R.anim.fade_out); // fade effect
																	// for
																	// actvity
																	// transition
		UtilsBuddypass.getFbKeyHash(this);

		mFBLogin = (TextView) findViewById(R.id.btn_login);
		mLoginText = (TextView) findViewById(R.id.tv_text_login);

		mFBLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLoginWithFaceBook();
			}
		});

		mLoginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(LoginActivity.this, EmailLoginActivity.class);
					startActivity(browserIntent);
				} catch (Exception e) {
					e.printStackTrace();
					UtilsBuddypass.showMessage(LoginActivity.this,
							"Install any browser application for login with facebook");
				}
			}
		});

		// An own user id other than "-1" counts as an existing account, so the Facebook login
		// starts by itself through a simulated click.
		if (!UtilsBuddypass.getOwnUserId().equalsIgnoreCase("-1")) {
			mFBLogin.performClick();
		}

		try {
			// Reading the "is_from_delete" extra and showing the dialog sit in a try so that a
			// failure there does not stop onCreate.
			if (getIntent().getBooleanExtra("is_from_delete", false)) {
				showThanksDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs last, after the views and listeners are set up, because it may finish the activity
		// and go straight to home.
		interceptURL();
	}

	private void initFacebook() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		// Logging out any cached token means each login goes through the permission request again
		// instead of reusing an old session.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
		}

		// Shared by the profile and album steps. Only a successful Albums result moves the chain
		// on to location; an error from any step dismisses the progress dialog and shows a generic
		// service error.
		final OnFacebookListener<Object> onFacebookListener = new OnFacebookListener<Object>() {
			@Override
			public void onSuccess(Object data, Type type) {
				switch (type) {
				case Albums:
					// data is null when no profile album id was found; album photos then stay
					// unset and the flow still moves on to location.
					if (data != null && data instanceof ArrayList) {
						fbUser.setAlbumPhotos((ArrayList<String>) data);
					}
					initFbLocation();
					break;
				}
			}

			@Override
			public void onError(String error, Type type) {
				if (progressDialog != null) progressDialog.dismiss();
				UtilsBuddypass.showServiceResponseErrorMessage(LoginActivity.this);
			}
		};

		// A cancelled or failed login leaves the screen as it is and shows nothing.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onError(FacebookException exception) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(final LoginResult loginResult) {
				// The progress dialog shown here stays up through the Graph, album and location
				// steps until an error, the permission dialog's OK, or the end of the login.
				if (progressDialog != null) progressDialog.show();
				final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						if (response.getError() == null) {
							initFBUser(object, onFacebookListener);
						} else {
							onFacebookListener.onError(response.getError().getErrorMessage(), OnFacebookListener.Type.Profile);
						}
					}
				});

				final Bundle parameters = new Bundle();
				// Gson maps this JSON into FBUser, so these field names and nesting must match
				// what FBUser expects.
				parameters.putString("fields", "id,email,about,first_name,gender,birthday,last_name,link,locale,name,timezone,updated_time,verified,age_range,friends,location,picture.type(large),albums{name,id},likes{id,name,category}");
				request.setParameters(parameters);
				request.executeAsync();
			}
		});
	}

	private void initFBUser(JSONObject object, OnFacebookListener<Object> onFacebookListener) {
		Gson gson = new Gson();
		fbUser = gson.fromJson(object.toString(), FBUser.class);

		if (fbUser != null) {
			// A null album id is not an error: getPublicAlbums then reports success with no
			// photos.
			getPublicAlbums(getFBMyProfileAlbumId(fbUser.getAlbums()), onFacebookListener);
		} else {
			onFacebookListener.onError("User not identified", OnFacebookListener.Type.Profile);
		}
	}

	/**
	 * Continues only when fbUser is set. On API 23 and up, with neither the tracker's flag nor the
	 * runtime fine-location permission granted, it first shows an explanation. OK starts the
	 * runtime request, whose result arrives in onRequestAccessPermissionResult or
	 * onRequestDeclinePermissionResult. Cancel only closes the explanation.
	 */
	private void initFbLocation() {
		if (fbUser != null) {
			GPSTracker gpsTracker = GPSTracker.getInstance();
			// Below API 23, permissions are granted at install time, so the location is read
			// directly.
			if (Build.VERSION.SDK_INT >= 23) {
				if (!gpsTracker.isGpsPermissionGranted() && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					DialogUtils.showOkCancelWithCallback(this, null,
							getString(R.string.location_need_description),
							getString(R.string.lbl_ok),
							null,
							new DialogUtils.DialogListener() {
								@Override
								public void onDialogOK(DialogInterface dialog) {
									if (progressDialog != null) progressDialog.dismiss();
									dialog.dismiss();
									requestMultiplePermissions(PERMISSION_GPS_REQUEST_CODE);
									isRequestFromCallback = true;
								}

								@Override
								public void onDialogCancel(DialogInterface dialog) {
									dialog.dismiss();
								}
							}
					);
				} else {
					getLocationGPS();
				}
			} else {
				getLocationGPS();
			}
		}
	}

	/**
	 * When the activity was opened with a data URL and both the own user id and the stored
	 * Facebook id differ from "-1", the user goes straight to home and this screen finishes.
	 * Otherwise the login screen stays.
	 */
	private void interceptURL() {

		String url = getIntent().getDataString();

		if (url != null) {

			SharedPreferences mSharePrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
			String fb_userId = mSharePrefs.getString(getString(R.string.PREF_KEY_USER_FACEBOOK_ID), "-1");
			if (UtilsBuddypass.getOwnUserId().equalsIgnoreCase("-1") || fb_userId.equalsIgnoreCase("-1")) {

			} else {
				Intent intent = new Intent(LoginActivity.this, HomeNavigationActivity.class);
				startActivity(intent);
				finish();

			}

		}

	}

	/**
	 * STARTS THE FACEBOOK LOGIN WITH THE REQUIRED READ PERMISSIONS
	 */
	private void doLoginWithFaceBook() {
		if (ValidationUtils.isNetworkAvailable(LoginActivity.this)) {
			// Read permissions requested; the Graph fields asked for later depend on these grants.
			List<String> permissions = Arrays.asList("public_profile", "user_friends", "user_about_me", "user_birthday", "user_location", "user_photos", "email", "user_likes");
			LoginManager.getInstance().logInWithReadPermissions(this, permissions);
		} else {
			UtilsBuddypass.showMessage(LoginActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
		}
	}

	@Override
	protected void onResume() {

		setInstance(this);
		super.onResume();

	}

	/**
	 * Posts the login with whatever mLat, mLong and mAddress hold at this point, which may still
	 * be 0, 0 and "".
	 */
	public void onGpsLocationSettingSkipped() {
		loginByFacebook();
	}

	@Override
	protected void onRequestAccessPermissionResult(int permissionCode) {
		switch (permissionCode) {
			// Permission granted: read the GPS position.
			case PERMISSION_GPS_REQUEST_CODE: // location permission
				getLocationGPS();
				break;
		}
	}

	@Override
	protected void onRequestDeclinePermissionResult(int permissionCode) {
		switch (permissionCode) {
			// Permission declined: fall back to the location named in the Facebook profile.
			case PERMISSION_GPS_REQUEST_CODE: // location permission
				getLocationFromFBUser();
				break;
		}
	}

	/**
	 * Marks the tracker's permission flag, since callers reach this only after permission is
	 * settled. A fix sends its coordinates to GetCityCountry; a location error falls back to the
	 * Facebook profile location.
	 */
	private void getLocationGPS() {
		GPSTracker gpsTracker = GPSTracker.getInstance();
		if (!gpsTracker.isGpsPermissionGranted()) {
			gpsTracker.setGpsPermissionGranted(true);
		}
		gpsTracker.getLocation(new GPSTracker.LocationChangeCallBack() {
			@Override
			public void onLocationCallback(Location location) {
				mLat = location.getLatitude();
				mLong = location.getLongitude();
				LatLng latlng = new LatLng(mLat, mLong);
				new GetCityCountry(LoginActivity.this, latlng, true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}

			@Override
			public void onLocationErrorCallback() {
				getLocationFromFBUser();
			}
		});
	}

	/**
	 * Geocodes the profile location's name. A popUptype of "true" means coordinates were found and
	 * go to GetCityCountry. Any other value, or a profile with no location name, opens the map so
	 * the user can pick a place.
	 */
	private void getLocationFromFBUser() {
		if (fbUser != null && fbUser.getLocation() != null && !TextUtils.isEmpty(fbUser.getLocation().getName())) {
			mAddress = fbUser.getLocation().getName();

			new GetLatLongOfAddressAsynTask(LoginActivity.this, new GetLatLongOfAddressAsynTask.setOnGetAddressLatLong() {

				@Override
				public void onAddressLatLong(LatLng latlng, String popUptype) {
					if (popUptype.equalsIgnoreCase("true")) {
						mLat = latlng.latitude;
						mLong = latlng.longitude;
						new GetCityCountry(LoginActivity.this, latlng, true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						startMapActivity();
					}
				}
			}, mAddress, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			startMapActivity();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// GPS is stopped on both stop and destroy, so updates end even when the activity is only
		// stopped.
		GPSTracker.getInstance().stopUsingGPS();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GPSTracker.getInstance().stopUsingGPS();
	}

	/**
	 * Routes by the server's answer. A new registration, or a user with no categories selected,
	 * goes to category selection; the Facebook likes are sent first when there are any. Otherwise
	 * an empty photo leads to profile editing and anything else to home. Example: an existing user
	 * with isCatSelected 1 and an empty photo goes to EditProfileActivity.
	 */
	public void onLoginSuccess(LoginRegisterBean bean) {
		if (bean != null) {
			mLoginRegisterBean = bean;

			if (mLoginRegisterBean.isRegistration() || mLoginRegisterBean.getIsCatSelected() == 0) {
				if (fbUser.getLikes() != null && fbUser.getLikes().getLikeList().size() > 0) {
					sendFacebookLike(fbUser.getLikes().getLikeList());
				} else {
					startNextSignUpScreenCategory();
					finish();
				}
			} else {
				if (bean.isPhotoEmpty()) {
					startNextSignUpScreenEditProfile();
				} else {
					startHomeScreen();
				}
				finish();
			}
		} else {
			UtilsBuddypass.showMessage(LoginActivity.this, getResources().getString(R.string.INTERNAL_ERROR_MESSAGE), true);
		}
		// Runs in every case, including the null-bean error.
		hideKeyboard();
	}

	private void startHomeScreen() {
		Intent intent = new Intent(this, HomeNavigationActivity.class);
		// NEW_TASK with CLEAR_TASK removes this screen from the back stack, so Back cannot return
		// to login.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("from", "isFromSignUP");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);

		// The SDK's login result must be passed to callbackManager so the registered callback
		// fires. An app invite result, whatever its outcome, continues to category selection.
		if (FacebookSdk.isFacebookRequestCode(requestCode)) {
			if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
				callbackManager.onActivityResult(requestCode, responseCode, data);
			} else if (requestCode == CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode()) {
				if (mLoginRegisterBean != null) {
					startNextSignUpScreenCategory();
					finish();
				} else {
					performLogin();
				}
			}
		}

		// 210 is the request code used by startMapActivity. A missing coordinate extra defaults to
		// 0, and the result is ignored unless both coordinates are non-zero. With a place name and
		// a country the login goes ahead at once; otherwise the coordinates are reverse-geocoded
		// first.
		if (requestCode == 210 && fbUser != null && data != null) {
			mLat = data.getDoubleExtra("latitude", 0);
			mLong = data.getDoubleExtra("longitude", 0);
			String adress = data.getStringExtra("place_name");
			String country = data.getStringExtra("country");

			if (mLat != 0 && mLong != 0) {
				if (!TextUtils.isEmpty(adress) && !TextUtils.isEmpty(country)) {
					setSelectPlace(adress, country);
				} else {
					LatLng latLng = new LatLng(mLat, mLong);
					new GetCityCountry(LoginActivity.this, latLng, true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}

		}
	}

	private void startNextSignUpScreenCategory() {
		// Records which sign-up step the user reached before opening it.
		UtilsBuddypass.setSignUpScreen("CategoryActivity");
		Intent intent = new Intent(this, CategoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("from", "isFromSignUP");
		startActivity(intent);
	}

	private void startNextSignUpScreenEditProfile() {
		UtilsBuddypass.setSignUpScreen("EditProfileActivity");
		Intent intent = new Intent(this, EditProfileActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("from", "isFromSignUP");
		startActivity(intent);
	}

	/**
	 * Shows progress, logs the invite event and, when the invite dialog can be shown, builds the
	 * content with the first album photo as its preview if there is one. Both login buttons are
	 * hidden whether or not the dialog appeared, and any exception is printed and swallowed.
	 */
	private void sendRequestDialog() {
		try {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

			UtilsBuddypass.setEventInLocalytics("Facebook friends invited");

			String mesageString = "Learn how to make your android apps social";

			Bundle facebookParams = new Bundle();
			facebookParams.putString("message", mesageString);

			String appLinkUrl, previewImageUrl;
			appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";

			AppInviteContent content;
			if (AppInviteDialog.canShow()) {
				if (fbUser.getAlbumPhotos() != null && !fbUser.getAlbumPhotos().isEmpty()) {
					previewImageUrl = fbUser.getAlbumPhotos().get(0);
					content = new AppInviteContent.Builder()
							.setApplinkUrl(appLinkUrl)
							.setPreviewImageUrl(previewImageUrl)
							.build();
				} else {
					content = new AppInviteContent.Builder()
							.setApplinkUrl(appLinkUrl)
							.build();
				}
				dismisAllDialog();
				AppInviteDialog.show(this, content);
			}

			mFBLogin.setVisibility(View.GONE);
			mLoginText.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same outcome as the invite result with a bean: category selection, then finish.
	 */
	private void performLogin() {
		startNextSignUpScreenCategory();
		finish();
	}

	/**
	 * Stores the selected place and logs in with Facebook.
	 *
	 * @param addressFromMap
	 * @param countryFromMap
	 */
	public void setSelectPlace(String addressFromMap, String countryFromMap) {
		// Stores the place chosen on the map or resolved from coordinates, then posts the login
		// with it.
		this.mAddress = addressFromMap;
		this.country = countryFromMap;
		loginByFacebook();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade, R.anim.fade_out); // fade effect
																	// for
																	// actvity
																	// transition
	}

	//=================================================================
	// API'S
	//=================================================================

	/**
	 * TO POST THE LOGIN REQUEST TO THE SERVER
	 */
	private void loginByFacebook() {
		// Expects fbUser to be set. Builds the register request from the Facebook profile, the
		// collected place and the push id.
		if (ValidationUtils.isNetworkAvailable(LoginActivity.this)) {

			// get photos count for forloop
			int photos = 0;
			if (fbUser.getAlbumPhotos() != null) {
				photos = fbUser.getAlbumPhotos().size();
			}

			// Always six slots. For example, two album photos give [p0, p1, "", "", "", ""]; with
			// more than six, only the first six are sent.
			String[] otherImages = new String[6];
			for (int i = 0; i < otherImages.length; i++) {
				otherImages[i] = (photos > i && fbUser.getAlbumPhotos() != null) ? fbUser.getAlbumPhotos().get(i) : "";
			}

			String userAbout = fbUser.getBio() != null ? fbUser.getBio() : "";
			String pushId = UtilsBuddypass.getPushId(LoginActivity.this);
			String mail = fbUser.getEmail() != null ? fbUser.getEmail() : "";

			// The argument order must match the LoginRegisterSM constructor; pushId fills two
			// consecutive token positions, and the birthday is reformatted first.
			LoginRegisterSM loginRegisterSM = new LoginRegisterSM(
					otherImages[0], otherImages[1], otherImages[2], otherImages[3], otherImages[4], otherImages[5], userAbout,
					fbUser.getId(), fbUser.getFirstName(), fbUser.getLastName(), fbUser.getGender(),
					UtilsBuddypass.getFormatedDate(fbUser.getBirthday()), pushId, pushId, mail,
					String.valueOf(mLat), String.valueOf(mLong), mAddress, "", "android", country);

			Call<ResponseModel<LoginRegisterFromServerBean>> callLoginResponse = RESTClient.getInstance().getUserService().loginRegisterFacebook(loginRegisterSM);
			callLoginResponse.enqueue(new Callback<ResponseModel<LoginRegisterFromServerBean>>() {
				@Override
				public void onResponse(Call<ResponseModel<LoginRegisterFromServerBean>> call, Response<ResponseModel<LoginRegisterFromServerBean>> response) {
					ResponseModel<LoginRegisterFromServerBean> responseModel = response.body();

					// isResult is checked only after isSuccessful. A non-successful response shows
					// the error message parsed by RESTClient.
					if (response.isSuccessful() && responseModel.isResult()) {
						String msg = responseModel.getMessage();
						LoginRegisterBean bean = getLoginRegisterBean(responseModel.getData());

						if (bean != null) {
							// AppsFlyer event for login / register
							AppsFlyerLib.getInstance().trackEvent(LoginActivity.this, "Login/ register", null);
							// Preferences are saved before routing, so the next screen can already
							// read the logged-in user.
							UtilsBuddypass.savePreferencesOnLoginSuccess(LoginActivity.this, bean);
							onLoginSuccess(bean);

							// UPLOAD FB USER DETAILS TO OWN SERVER
							if (msg.contains("Registration")) {
								ProfileImageUploadUtil profileImageUploadUtil = new ProfileImageUploadUtil(getApplicationContext());
								profileImageUploadUtil.uploadOnOwnServer(bean);
							}
						} else {
							UtilsBuddypass.showMessage(LoginActivity.this, msg);
						}
					} else {
						dismisAllDialog();
						UtilsBuddypass.showMessage(LoginActivity.this, RESTClient.getInstance().getErrorMessage(response).getMessage());
					}
				}

				@Override
				public void onFailure(Call<ResponseModel<LoginRegisterFromServerBean>> call, Throwable t) {
					dismisAllDialog();
					UtilsBuddypass.showServiceResponseErrorMessage(LoginActivity.this);
				}
			});
		} else {
			UtilsBuddypass.showMessage(LoginActivity.this, getString(R.string.NETWORK_NOT_AVAILABLE));
		}
	}

	/**
	 * Converts each like to a name and category pair. Every outcome continues to category
	 * selection through onFacebookLikeSuccess: any HTTP response, including an error one, a
	 * network failure, or no connection at all.
	 */
	private void sendFacebookLike(List<Like> likeList) {
		String userId = UtilsBuddypass.getOwnUserId();
		if (ValidationUtils.isNetworkAvailable(this)) {
			List<FacebookLikeSM> likesList = new ArrayList<>();
			for (Like like : likeList) {
				likesList.add(new FacebookLikeSM(like.getName(), like.getCategory()));
			}

			UserFacebookLikesSM body = new UserFacebookLikesSM(userId, likesList);

			Call<ResponseModel<Object>> call = RESTClient.getInstance().getUserService().setFacebookInterest(body);
			call.enqueue(new Callback<ResponseModel<Object>>() {
				@Override
				public void onResponse(Call<ResponseModel<Object>> call, Response<ResponseModel<Object>> response) {
					onFacebookLikeSuccess();
				}

				@Override
				public void onFailure(Call<ResponseModel<Object>> call, Throwable t) {
					onFacebookLikeSuccess();
					UtilsBuddypass.showServiceResponseErrorMessage(LoginActivity.this);
				}
			});
		} else {
			onFacebookLikeSuccess();
			UtilsBuddypass.showMessage(this, getString(R.string.NETWORK_NOT_AVAILABLE));
		}
	}

	/**
	 * Ends the sign-up branch for new users: closes progress, opens category selection and
	 * finishes this screen.
	 */
	public void onFacebookLikeSuccess() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		startNextSignUpScreenCategory();
		finish();
	}

	//=================================================================
	// HELPER METHODS
	//=================================================================

	private LoginRegisterBean getLoginRegisterBean(LoginRegisterFromServerBean fromServerBean) {
		// Maps the server bean into a LoginRegisterBean and also writes the formatted first and
		// last names into the ConstantsBuddypass statics. Registration is true when isLogin equals
		// "0". A null or literal "null" credit flag becomes "0", and null picture, country and
		// reward fields become "". The other-images list always has five entries, with "" for each
		// missing image.
		LoginRegisterBean bean = new LoginRegisterBean();

		bean.setId(fromServerBean.getId());
		bean.setFacebook_id(fromServerBean.getFacebookId());
		bean.setFirstname(UtilsBuddypass.getFormatedName(fromServerBean.getFirstname()));
		ConstantsBuddypass.USER_NAME = UtilsBuddypass.getFormatedName(fromServerBean.getFirstname());
		bean.setLastname(UtilsBuddypass.getFormatedName(fromServerBean.getLastname()));
		ConstantsBuddypass.USER_LAST_NAME = UtilsBuddypass.getFormatedName(fromServerBean.getLastname());
		bean.setDate_of_birth(checkNull(fromServerBean.getDateOfBirth(), ""));
		bean.setDevice_token(checkNull(fromServerBean.getDeviceToken(), ""));
		bean.setUnique_device_token(fromServerBean.getUniqueDeviceToken());
		bean.setEmail(fromServerBean.getEmail());
		bean.setLatitude(fromServerBean.getLatitude());
		bean.setLongitude(fromServerBean.getLongitude());
		bean.setAddress(fromServerBean.getAddress());
		bean.setZip(fromServerBean.getZip());
		bean.setIsCatSelected(fromServerBean.getIsCatSelected());
		bean.setRegistration(fromServerBean.getIsLogin().equalsIgnoreCase("0"));

		String isCreditLootsie = fromServerBean.getIsCreditLootsie();
		if (isCreditLootsie != null) {
			if (isCreditLootsie.equalsIgnoreCase("null")) {
				bean.setIs_lootsie_friend_credited("0");
			} else {
				bean.setIs_lootsie_friend_credited(isCreditLootsie);
			}
		} else {
			bean.setIs_lootsie_friend_credited("0");
		}

		bean.setProfile_pic(fromServerBean.getProfilePic() != null ? fromServerBean.getProfilePic() : "");
		bean.setProfile_pic_large(fromServerBean.getProfilePicLarge() != null ? fromServerBean.getProfilePicLarge() : "");
		bean.setProfile_pic_mid(fromServerBean.getProfilePicMid() != null ? fromServerBean.getProfilePicMid() : "");
		bean.setProfile_pic_thumb(fromServerBean.getProfilePicThumb() != null ? fromServerBean.getProfilePicThumb() : "");
		bean.setCountry(fromServerBean.getCountry() != null ? fromServerBean.getCountry() : "");
		bean.setReward_title(fromServerBean.getRewardTitle() != null ? fromServerBean.getRewardTitle() : "");

		ArrayList<String> otheList = new ArrayList<>();

		String userImage1 = fromServerBean.getUserImage1() != null ? fromServerBean.getUserImage1() : "";
		otheList.add(userImage1);
		String userImage2 = fromServerBean.getUserImage2() != null ? fromServerBean.getUserImage2() : "";
		otheList.add(userImage2);
		String userImage3 = fromServerBean.getUserImage3() != null ? fromServerBean.getUserImage3() : "";
		otheList.add(userImage3);
		String userImage4 = fromServerBean.getUserImage4() != null ? fromServerBean.getUserImage4() : "";
		otheList.add(userImage4);
		String userImage5 = fromServerBean.getUserImage5() != null ? fromServerBean.getUserImage5() : "";
		otheList.add(userImage5);

		bean.setOtherImagesList(otheList);

		return bean;
	}

	/**
	 * Treats null, the text "null" in any case, and "" as absent. For example, "null" and ""
	 * return altText, while "abc" returns "abc".
	 */
	private String checkNull(String content, String altText) {
		if (content != null && !"null".equalsIgnoreCase(content) && !content.equals("")) {
			return content;
		} else {
			return altText;
		}
	}

	/**
	 * Swallows exceptions so that dismissing an already detached dialog cannot crash a callback.
	 */
	private void dismisAllDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The extras mark this as a place update started from login; the chosen place comes back
	 * through onActivityResult with code 210.
	 */
	protected void startMapActivity() {
		Intent mapIntent = new Intent(this, MapActivity.class);
		mapIntent.putExtra("is_update", true);
		mapIntent.putExtra("is_fromSetting", true);
		mapIntent.putExtra("is_fromLogin", true);
		startActivityForResult(mapIntent, 210);
	}


	/**
	 * An empty cancel label is passed, and OK closes both this dialog and any progress dialog.
	 */
	private void showErrorMessage(String message) {
		DialogUtils.showOkCancelWithCallback(this, getString(R.string.app_name),
				message,
				getString(R.string.lbl_ok),
				"",
				new DialogUtils.DialogListener() {
					@Override
					public void onDialogOK(DialogInterface dialog) {
						dialog.dismiss();
						dismisAllDialog();
					}

					@Override
					public void onDialogCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Returns the id of the first album named "Profile Pictures", ignoring case, or null when
	 * albums is null or no album matches.
	 */
	private String getFBMyProfileAlbumId(Albums albums) {
		if (albums != null) {
			for (Datum_ datum : albums.getData()) {
				if (datum.getName().equalsIgnoreCase("Profile Pictures")) {
					return datum.getId();
				}
			}
		}
		return null;
	}


	/**
	 * Fetches each photo's images from the given album, keeps one source URL per photo and reports
	 * the list as an Albums success. A null id reports success with null data right away. A parse
	 * error stops the loop, but the URLs gathered up to then are still reported as a success.
	 */
	public void getPublicAlbums(String id, final OnFacebookListener onFacebookListener) {

		if (id != null) {
			Bundle params = new Bundle();
			params.putString("fields", "images");

			GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/" + id + "/photos",
					params,
					HttpMethod.GET,
					new GraphRequest.Callback() {
						public void onCompleted(GraphResponse response) {
							/* handle the result */

							if (response.getError() != null) {
								onFacebookListener.onError(response.getError().getErrorMessage(), OnFacebookListener.Type.Albums);
							} else {
								ArrayList<String> resultList = new ArrayList<String>();

								try {
									JSONArray jsonarray = response.getJSONObject().getJSONArray("data");
									for (int i = 0; i < jsonarray.length(); i++) {

										JSONObject fetchImages = jsonarray.getJSONObject(i);

										JSONArray imagesArraylevel2 = fetchImages.getJSONArray("images");

										// Only the first entry of each photo's images array is
										// used.
										JSONObject usefullObj = imagesArraylevel2.getJSONObject(0);

										String url = usefullObj.optString("source");

										resultList.add(url);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								onFacebookListener.onSuccess(resultList, OnFacebookListener.Type.Albums);
							}
						}
					}
			);

			request.executeAsync();

		} else {
			onFacebookListener.onSuccess(null, OnFacebookListener.Type.Albums);
		}
	}
}
