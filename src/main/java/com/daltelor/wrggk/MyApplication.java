/*
 * Application subclass that sets up process-wide libraries and holds app-wide state. A static
 * block registers default pull-to-refresh header and footer factories, and attachBaseContext
 * installs MultiDex. onCreate publishes the instance, then initialises the X5 web view, the RxJava
 * error handler, Universal Image Loader (which also sets the OkHttp timeout), Fresco, DBFlow and
 * the cached login state. Activities register with addActivity so that exit can finish them, stop
 * the registered DownloadService and end the process.
 */
package com.daltelor.wrggk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.daltelor.wrggk.service.DownloadService;
import com.daltelor.wrggk.utils.LL;
import com.daltelor.wrggk.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	/**
	 * Set to the running Application in onCreate; other classes reach app-wide state through it.
	 */
	public static MyApplication instance ;
	public List<Activity> activities = new ArrayList<Activity>();
	public NotificationManager nManager;
	public List<TextView> TextViewlist = new ArrayList<TextView>();

	public List<Button> ButtonList = new ArrayList<Button>();
	private Typeface typeface;
	/**
	 * Activities registered by addActivity; exit walks this list to finish each one still open.
	 */
	private List<Activity> activityList = new LinkedList();
	/**
	 * Set by addService and stopped by exit if present.
	 */
	private DownloadService downloadService;
	private String mUserId;
	private boolean refreshPageStatus=false;
	static {
		//下拉刷新默认方式
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				// Runs each time a layout asks for a header, and colours that layout with
				// colorPrimary on white before returning the classic header.
				layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
				return new ClassicsHeader(context);
			}
		});
		//上拉加载默认方式
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				return new ClassicsFooter(context).setDrawableSize(20);
			}
		});
	}
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public boolean isRefreshPageStatus() {
		return refreshPageStatus;
	}

	public void setRefreshPageStatus(boolean refreshPageStatus) {
		this.refreshPageStatus = refreshPageStatus;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before onCreate, so that classes in secondary dex
		// files can load when later initialisation touches them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the init steps below, and anything they call, already find the
		// instance set.
		instance = this;
		Utils.init(this);
		initWebView();
		initRxJavaErrorHandler();
		initImageLoader();
		initFresco();
		initDB();
		// The stored user id is read last, so isLogin is valid once onCreate returns.
		updateLoginState();
	}

	private void initWebView() {
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

			@Override
			public void onCoreInitFinished() {
			}

			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("WebView", "onViewInitFinished: XWebView init" + b);
			}
		});
	}


	private void initRxJavaErrorHandler() {
		// With a handler installed, RxJava passes errors it cannot deliver here instead of
		// rethrowing them on the current thread.
		RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				// Interruptions and socket errors are only logged; any other type falls through
				// with no action.
				if (throwable instanceof InterruptedException) {
					// interrupt thread
					LL.i("Thread interrupted");

				} else if (throwable instanceof InterruptedIOException) {
					LL.i("Io interrupted");
				}
				else if (throwable instanceof SocketException) {
					LL.i("Socket error");
				}
			}
		});
	}

	private void initDB() {
		FlowManager.init(this);
	}

	private void initFresco() {
		// Verbose logging plus a RequestLoggingListener makes Fresco log each image request.
		FLog.setMinimumLoggingLevel(FLog.VERBOSE);
		Set<RequestListener> listeners = new HashSet<>();
		listeners.add(new RequestLoggingListener());
		// Fresco decodes to ARGB_8888 with downsampling on, while Universal Image Loader below
		// uses RGB_565, so the two pipelines spend 4 versus 2 bytes per pixel.
		Fresco.initialize(this,
				ImagePipelineConfig.newBuilder(this)
						.setDownsampleEnabled(true)
						.setRequestListeners(listeners)
				.setBitmapsConfig(Bitmap.Config.ARGB_8888)
						.build());
	}

	private void initImageLoader() {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0"))) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.noimg)  // 设置图片加载/解码过程中错误时候显示的图片
				.showImageForEmptyUri(R.drawable.noimg)  // 设置图片Uri为空或是错误的时候显示的图片
				.resetViewBeforeLoading(true)  // 设置图片在下载前是否重置，复位
				.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型，尽量减小内存消耗
				.build();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes: for a 64 MB class this gives 67,108,864 bytes, and the
		// memory cache gets one eighth, 8,388,608 bytes (8 MB).
		int appMemory = manager.getMemoryClass() * (1024 * 1024);//应用可用内存
		int memoryCacheSize = appMemory / 8;
		File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "jiecao" + "/" + "cache");
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(3 )// 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache(memoryCacheSize))
				.memoryCacheSize(memoryCacheSize)  // 缓存到内存的最大数据
				.diskCacheSize(50 * 1024 * 1024)  // 50 MB sd卡(本地)缓存的最大值
				.tasksProcessingOrder(QueueProcessingType.LIFO)
		        .diskCache(new UnlimitedDiskCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(displayImageOptions)
				.build();
		// ImageLoader must be initialised before any display call. The config keeps one size per
		// image in memory, names disk files by MD5, serves the newest requests first (LIFO) and
		// uses 5 s connect and 30 s read timeouts.
		ImageLoader.getInstance().init(config);
		// OkHttp setup is chained from here, so it runs only when initImageLoader does.
		initOkHttp();
	}

	private void initOkHttp() {
		// 100000 ms is a 100-second connect timeout for OkHttpUtils requests.
		OkHttpUtils.getInstance().setConnectTimeout(100000, TimeUnit.MILLISECONDS);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}

	public void addService(Service service) {
		// The caller must pass a DownloadService, since any other Service fails this cast with
		// ClassCastException; a later call replaces the earlier one.
		downloadService = (DownloadService) service;
	}

	/**
	 * Finishes the registered activities that are not already finishing, stops the download
	 * service, then ends the process, so nothing after System.exit runs.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		if (downloadService != null) {
			downloadService.stopSelf();
		}
		System.exit(0);
	}

	public boolean isLogin() {
		// A null or empty user id counts as logged out, and updateLoginState falls back to an
		// empty string when no id is stored.
		return !TextUtils.isEmpty(mUserId);
	}

	/**
	 * Calls exactly one of the listener's methods synchronously, chosen by isLogin.
	 */
	public void checkLogin(Context context,LoginListener listener){
		if (isLogin()){
			listener.loginned();
		}else {
			listener.unLogin();
		}
	}

	public void updateLoginState(){
		// Reads key uId from the private user_info preferences; call it again after a login writes
		// that key so isLogin reflects the change.
		mUserId = getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("uId","");
	}

	 public void exitAccount(){
		 // Clears only the in-memory id and leaves the stored preference as it is, so a later
		 // updateLoginState restores it.
		 mUserId = "";
	}

	public interface LoginListener{
		void loginned();
		void unLogin();
	}

}
