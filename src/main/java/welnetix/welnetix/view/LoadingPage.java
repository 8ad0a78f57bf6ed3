/*
 * Switches a frame between loading, error, empty and success child views according to the int
 * state. init adds the loading, error and empty views up front; the subclass builds the success
 * view through createSuccessView the first time state becomes STATE_SUCCESS. show runs the
 * subclass's load on a new thread and posts the LoadResult back through UiUtils.runOnUiThread,
 * where it sets state and calls showPage again. Tapping the error view calls show, so it retries.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import welnetix.welnetix.R;
import welnetix.welnetix.utils.UiUtils;

/**
 * 为需要进行网络访问时相应界面布局，其中包含四种模式：加载中，成功，失败，数据为空
 */
public abstract class LoadingPage extends FrameLayout {
	// 五种状态
	public static final int STATE_UNKOWN = 0;// 未知
	public static final int STATE_LOADING = 1;// 加载中
	public static final int STATE_ERROR = 2;// 错误
	public static final int STATE_EMPTY = 3;// 数据为空
	public static final int STATE_SUCCESS = 4;// 数据加载成功

	/**
	 * Read by showPage, where STATE_UNKOWN shows the loading view just as STATE_LOADING does;
	 * written by show and by the posted result.
	 */
	public int state = STATE_UNKOWN;
	
	// 四种界面
	private View loadingView;// 加载中界面
	private View emptyView;// empty界面
	private View errorView;// 错误界面
	private View successView;// 成功界面

	public LoadingPage(Context context) {
		super(context);
		init();
	}

	public LoadingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 没有用布局文件,初始化创建视图
	private void init() {
		// 加载中界面
		loadingView = createLoadingView();
		if (loadingView != null) {
			addView(loadingView, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}

		// 把错误界面添加帧布局中
		errorView = createErrorView();
		if (errorView != null) {
			addView(errorView, new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}
		// 把empty界面添加帧布局中
		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView,new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}
		// state is still STATE_UNKOWN here, so only the loading view shows until show is called.
		showPage();
	}


	/**
	 * 展示四种视图
	 */
	private void showPage() {
		// INVISIBLE rather than GONE, so hidden children are still laid out inside the frame.
		if (null != loadingView) {
			loadingView
					.setVisibility((state == STATE_UNKOWN || state == STATE_LOADING) ? View.VISIBLE
							: View.INVISIBLE);
		}

		if (null != errorView) {
			errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE
					: View.INVISIBLE);
		}

		if (null != emptyView) {
			emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE
					: View.INVISIBLE);
		}

		if (state == STATE_SUCCESS) {
			// Built once and reused on later successes; createSuccessView must return a view to
			// add.
			if (null == successView) {
				successView = createSuccessView();
				addView(successView,new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
			}

			successView.setVisibility(View.VISIBLE);
		} else {
			if (null != successView) {
				successView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 创建empty界面
	 */
	private View createEmptyView() {
		return View.inflate(UiUtils.getContext(), R.layout.view_no_data,
				null);
	}

	/**
	 * 创建错误界面
	 */
	private View createErrorView() {

		// Same net_not_layout that NetNotView uses; here a tap on ll_not_net retries by calling
		// show.
		View view = View.inflate(UiUtils.getContext(), R.layout.net_not_layout,
				null);
		LinearLayout ll_not_net = (LinearLayout) view
				.findViewById(R.id.ll_not_net);
		ll_not_net.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				show();
			}
		});
		return view;
	}

	/**
	 * 创建加载中界面
	 */
	private View createLoadingView() {
		return View.inflate(UiUtils.getContext(),
				R.layout.view_loading_dialog, null);
	}

	/**
	 * 由子类创建成功界面
	 */
	public abstract View createSuccessView();

	/**
	 * 根据服务器返回值展示界面
	 */
	public void show() {
		
		// Only error and empty reset to loading; from success the success view stays on screen
		// while reloading, and from STATE_UNKOWN the loading view is already shown.
		if (state == STATE_ERROR || state == STATE_EMPTY) {
			state = STATE_LOADING;
		}
		// Each call starts its own thread, so two quick calls run load twice and whichever result
		// is posted last decides the state.
		new Thread() {
			@Override
			public void run() {
				// 加载服务器数据
				final LoadResult result = load();
				// 在主线程更新界面
				UiUtils.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null result leaves state and views as they were.
						if (result != null) {
							state = result.getValue();
							// 更新当前页面
							showPage();
						}
					}
				});
			}
		}.start();
		// Runs at once on the calling thread so the loading view appears before any result
		// arrives.
		showPage();
	}

	/**
	 * 联网加载数据，由子类实现. Called on a worker thread.
	 */
	protected abstract LoadResult load();

	/**
	 * Maps each outcome to its state constant; there is no loading value, so load ends in error,
	 * empty, success or null.
	 */
	public enum LoadResult {
		error(STATE_ERROR), empty(STATE_EMPTY), success(STATE_SUCCESS);
		int value;

		LoadResult(int value1) {
			value = value1;
		}

		public int getValue() {
			return value;
		}
	}
}
