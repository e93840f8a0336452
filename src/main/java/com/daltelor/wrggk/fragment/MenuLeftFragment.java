/*
 * Builds the left slide-out menu for MainActivity and keeps its six entries visually in step with
 * the selected section. onCreateView registers the fragment as MainActivity's
 * ChangeLeftMenuListener, injects the annotated views and runs init, which fills the header from
 * the "user_info" preferences and marks the "我的课程" label as selected. A tap on a menu row only
 * passes a title string to MainActivity.setHeadeTitle. The highlight changes only in onChange,
 * which compares the incoming title against the same six strings and runs the matching change
 * method. The exit and sign-out buttons open confirmation dialogs, and confirming sign-out blanks
 * the stored user fields and opens LoginActivity.
 */
package com.daltelor.wrggk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.wrggk.MyApplication;
import com.daltelor.wrggk.R;
import com.daltelor.wrggk.activity.LoginActivity;
import com.daltelor.wrggk.activity.MainActivity;
import com.daltelor.wrggk.utils.AbRoundImageView;
import com.daltelor.wrggk.utils.AsyncImageLoader;
import com.daltelor.wrggk.utils.TextStringUtils;
import com.daltelor.wrggk.widget.CustomDialog;

/**
 * 左滑菜单
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener,
		MainActivity.ChangeLeftMenuListener {

	/**
	 * Root of the inflated menu_left layout. ViewUtils.inject searches it for the annotated views,
	 * and onCreateView returns it.
	 */
	private View view;
	/**
	 * The hosting activity, cast in onCreateView, so a host that is not a MainActivity fails there
	 * with a ClassCastException. It receives setHeadeTitle calls and is passed to the avatar
	 * loader and the sign-out dialog.
	 */
	private MainActivity context;

	// 头部title
	@ViewInject(R.id.title)
	private TextView titleName;
	/**
	 * Round avatar view that the image loader fills from the stored uImg path.
	 */
	@ViewInject(R.id.left_drawer_head)
	private AbRoundImageView titleImage;

	/**
	 * The six RelativeLayouts below are the click targets. The six TextViews further down hold the
	 * label text and icon that the change methods recolor.
	 */
	@ViewInject(R.id.my_class)
	private RelativeLayout ReMyClass;
	@ViewInject(R.id.want_class)
	private RelativeLayout ReMyWant;
	@ViewInject(R.id.my_download)
	private RelativeLayout ReMyDown;
	@ViewInject(R.id.my_buyclass)
	private RelativeLayout ReMyBuy;
	@ViewInject(R.id.my_resluts)
	private RelativeLayout ReMyResult;
	@ViewInject(R.id.my_setting)
	private RelativeLayout ReMySetting;
	/**
	 * Registered for clicks in init.
	 */
	@ViewInject(R.id.logout_layout)
	private RelativeLayout rlTitle;

	/**
	 * Opens the exit confirmation dialog.
	 */
	@ViewInject(R.id.btn_exit)
	private Button BtExit;
	/**
	 * Opens the sign-out confirmation dialog.
	 */
	@ViewInject(R.id.btn_cancellation)
	private Button BtCancel;

	/**
	 * The label ids do not follow the row names. Going by which change method highlights which
	 * field, text_home belongs to 我的课程, text_serach to 我的设置, text_more to 我的成绩, text_rank to 我的购课,
	 * text_zhuanti to 我的下载 and text_catagole to 我要选课.
	 */
	@ViewInject(R.id.text_home)
	private TextView tv_myClass;
	@ViewInject(R.id.text_serach)
	private TextView tv_seeting;
	@ViewInject(R.id.text_more)
	private TextView tv_result;
	@ViewInject(R.id.text_rank)
	private TextView tv_buy;
	@ViewInject(R.id.text_zhuanti)
	private TextView tv_down;
	@ViewInject(R.id.text_catagole)
	private TextView tv_want;

	/**
	 * Shared scratch field that every icon assignment reassigns just before use, so after any
	 * change method it holds only the last icon that was set.
	 */
	Drawable drawable;

	/**
	 * Opened in init and later used by the sign-out dialog to blank the user fields. Sign-out
	 * therefore depends on init having run, which it has once the buttons exist.
	 */
	private SharedPreferences userInfoSP;

	/**
	 * Created with the fragment and handed to the shared AsyncImageLoader in init before the
	 * avatar load starts.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The order of steps matters. context must be assigned before init because init passes it to
	 * the image loader. ViewUtils.inject must run before init because every injected field is null
	 * until then, and init dereferences them. Each time the view is recreated, the listener is
	 * registered again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_left, container, false);
		context = (MainActivity) getActivity();
		context.setLeftMenuListener(this);
		ViewUtils.inject(this, view);

		init();
		return view;
	}

	/**
	 * Reads the three display keys with "" as the default, so missing keys never yield null here.
	 */
	private void init() {
		userInfoSP = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userName = userInfoSP.getString("uName", "");
		String userImg = userInfoSP.getString("uImg", "");
		String userRealName = userInfoSP.getString("uRealName", "");
		// The real name wins when it is non-empty. For example, uRealName "" and uName "abc" show
		// "abc", while uRealName "X" shows "X" whatever uName holds.
		if(TextStringUtils.isEmpty(userRealName)){
			titleName.setText(userName + "");
		}else{
			titleName.setText(userRealName + "");
		}
		
		// The loader gets this fragment's handler before loadThembBitmap is called, together with
		// R.drawable.avatar as the image resource argument.
		AsyncImageLoader async = AsyncImageLoader.getInterface();
		async.setHandler(mHandler);
		async.loadThembBitmap(userImg, titleImage, context,
				R.drawable.avatar);

		// 设置默认为我的课程
		tv_myClass.setTextColor(Color.parseColor("#e74c3c"));
		// Reproduces the label styling from changeMyClass, which is red text plus the my_class2
		// icon, so the menu opens on 我的课程. The other five labels keep their layout styling.
		drawable = getResources().getDrawable(R.drawable.my_class2);
		// setCompoundDrawables draws a drawable with its current bounds. Without setBounds the
		// icon would have zero size and stay invisible. Every icon assignment below repeats this
		// step for the same reason.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		// Leaves a 25-pixel gap between the icon and the label text. All icon assignments use the
		// same value.
		tv_myClass.setCompoundDrawablePadding(25);

		// All nine clickable views share this fragment as their listener and are told apart by
		// view id in onClick.
		rlTitle.setOnClickListener(this);
		ReMyBuy.setOnClickListener(this);
		ReMyWant.setOnClickListener(this);
		ReMyClass.setOnClickListener(this);
		ReMyResult.setOnClickListener(this);
		ReMySetting.setOnClickListener(this);
		ReMyDown.setOnClickListener(this);
		BtExit.setOnClickListener(this);
		BtCancel.setOnClickListener(this);

	}

	/**
	 * Row taps only forward a fixed title to MainActivity and do not restyle the menu. The strings
	 * must match those that onChange compares exactly, or no change method runs and the previous
	 * highlight stays.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_buyclass:
			context.setHeadeTitle("我的购课");
			break;

		case R.id.my_class:
			context.setHeadeTitle("我的课程");
			break;
		case R.id.my_download:
			context.setHeadeTitle("我的下载");
			break;
		case R.id.want_class:
			context.setHeadeTitle("我要选课");
			break;
		case R.id.my_resluts:
			context.setHeadeTitle("我的成绩");
			break;
		case R.id.my_setting:
			context.setHeadeTitle("我的设置");
			break;
		// Exit passes getActivity() and sign-out passes context, which are the same hosting
		// activity.
		case R.id.btn_exit:
			showExitAPPAlertDialog(getActivity());
			break;
		case R.id.btn_cancellation:
			showSignOutAlertDialog(context);
			break;
		default:
			break;
		}
	}

	/**
	 * All six change methods follow one pattern. The chosen label gets text color #e74c3c and its
	 * "2" icon, and the other five get #ffffff and their "1" icons. Because each method resets all
	 * six labels, the result does not depend on which entry was selected before. This method
	 * selects the settings label (tv_seeting).
	 */
	private void changeMySetting() {
		tv_seeting.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor(Color.parseColor("#ffffff"));
		tv_buy.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor(Color.parseColor("#ffffff"));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_setting2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_result1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
	}

	/**
	 * Same pattern as changeMySetting, with the results label tv_result selected.
	 */
	private void changeMyResult() {
		tv_result.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor(Color.parseColor("#ffffff"));
		tv_buy.setTextColor(Color.parseColor("#ffffff"));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_result2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_setting1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);
	}

	/**
	 * Same pattern as changeMySetting, with the purchased-courses label tv_buy selected.
	 */
	private void changeMyBuyClass() {
		tv_buy.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor(Color.parseColor("#ffffff"));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_buy2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_result1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_setting1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);

	}

	/**
	 * Same pattern as changeMySetting, with the downloads label tv_down selected.
	 */
	private void changeMyDownload() {
		tv_down.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor(Color.parseColor("#ffffff"));
		tv_buy.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor(Color.parseColor("#ffffff"));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_down2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_result1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_setting1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);

	}

	/**
	 * Same pattern as changeMySetting, with the course-selection label tv_want selected.
	 */
	private void changeWantClass() {

		tv_want.setTextColor(Color.parseColor("#e74c3c"));
		tv_myClass.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor(Color.parseColor("#ffffff"));
		tv_buy.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_want2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_result1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_setting1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_class1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);

	}

	/**
	 * Same pattern as changeMySetting, with tv_myClass selected. This gives the same state that
	 * init sets up on first display, but it also resets the other five labels.
	 */
	private void changeMyClass() {
		tv_myClass.setTextColor(Color.parseColor("#e74c3c"));
		tv_want.setTextColor(Color.parseColor("#ffffff"));
		tv_down.setTextColor(Color.parseColor("#ffffff"));
		tv_buy.setTextColor(Color.parseColor("#ffffff"));
		tv_result.setTextColor(Color.parseColor("#ffffff"));
		tv_seeting.setTextColor(Color.parseColor("#ffffff"));

		drawable = getResources().getDrawable(R.drawable.my_class2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_myClass.setCompoundDrawables(drawable, null, null, null);
		tv_myClass.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_want1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_want.setCompoundDrawables(drawable, null, null, null);
		tv_want.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_down1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_down.setCompoundDrawables(drawable, null, null, null);
		tv_down.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_buy1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_buy.setCompoundDrawables(drawable, null, null, null);
		tv_buy.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_result1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_result.setCompoundDrawables(drawable, null, null, null);
		tv_result.setCompoundDrawablePadding(25);

		drawable = getResources().getDrawable(R.drawable.my_setting1);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_seeting.setCompoundDrawables(drawable, null, null, null);
		tv_seeting.setCompoundDrawablePadding(25);

	}

	/** 显示退出程序对话框 */
	private void showExitAPPAlertDialog(Activity context) {
		// Answering "否" only dismisses the dialog. Answering "是" dismisses it and then hands over
		// to MyApplication's exit.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("退出")
				.setMessage("您确定要退出吗？")
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								MyApplication.getInstance().exit();
							}
						});
		builder.create().show();
	}

	/** 注销 */
	private void showSignOutAlertDialog(final Activity context) {
		// The positive listener refers to userInfoSP and getActivity() from this fragment, so it
		// relies on the fragment still being attached when the user confirms.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("注销")
				.setMessage("您确定要退出当前账号吗？")
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Each key is written through its own edit and commit, which saves
								// synchronously. All four are overwritten with "" rather than
								// removed, so the next init finds empty strings and the header
								// shows an empty name. uId is cleared here even though init never
								// reads it.
								dialog.dismiss();
								// 清除用户信息
								userInfoSP.edit().putString("uId", "").commit(); // #用户id
								userInfoSP.edit()
										.putString("uName", "").commit(); // #用户名
								userInfoSP.edit()
										.putString("uImg", "").commit(); // #头像路径
								userInfoSP.edit()
										.putString("uRealName", "").commit(); // #真实姓名

								// LoginActivity is started with a single "taskcode" extra set to
								// an empty string.
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putString("taskcode", "");
								intent.putExtras(mBundle);
								startActivity(intent);
								// Finishing the hosting activity takes it off the back stack, so
								// pressing back from the login screen does not return to the menu
								// with the cleared user data.
								getActivity().finish();

							}
						});
		builder.create().show();
	}

	/**
	 * 选择事件
	 */
	@Override
	public void onChange(String title) {
		// Called through ChangeLeftMenuListener. A null title returns at once. A title that
		// matches none of the six strings falls through all branches and leaves the current
		// highlight as it is. Comparison uses equals, so extra spaces or other text prevent a
		// match.
		if (title == null)
			return;
		if (title.equals("我的课程")) {
			changeMyClass();
		} else if (title.equals("我要选课")) {
			changeWantClass();
		} else if (title.equals("我的下载")) {
			changeMyDownload();
		} else if (title.equals("我的购课")) {
			changeMyBuyClass();
		} else if (title.equals("我的成绩")) {
			changeMyResult();
		} else if (title.equals("我的设置")) {
			changeMySetting();
		}
	}
}
