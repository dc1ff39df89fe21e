/*
 * Runs a route-planning screen with two stacked views: a form for picking a start and an end
 * point, and a map that draws the route that comes back. The start and end coordinates arrive as
 * intent extras and are passed to the form as fragment arguments. When both are present, a route
 * request starts at once. requestPath sends both points, plus the walking or driving mode chosen
 * by the checkboxes, to a directions service without blocking; a usable reply switches to the map
 * and draws the first leg of the first route. The back arrow and the back key both leave the
 * screen only from the form, and from the map they return to it.
 */
package com.zennovex.peng.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.PathRequestBean;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;

public class PlanPathActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String PATH_MODE_WALKING = "walking";
	public static final String PATH_MODE_DRIVING = "driving";
	private static final String MAP_NAVIGATE_FRAGMENT_TAG = "MapNavigateFragment";
	private static final String PLAN_PATH_FRAGMENT_TAG = "PlaneNavigateFragment";
	/**
	 * Set in addFragments during onCreate; every later transaction goes through it, so the click,
	 * key and show methods depend on onCreate having run first.
	 */
	private FragmentManager fm;
	private PlanPathNavigateFragment planPathFragment;
	private MapNavigateFragment mapNavigateFragment;
	private View walkButton;
	private View driveButton;
	private CheckBox walkCheck;
	private CheckBox driveCheck;
	/**
	 * Created on first use by showProgressDialog and reused for every later request.
	 */
	private CustomProgressDialog pd;
	private RelativeLayout fragmentWrapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be absent; a null start or end still builds the form, but it skips the
		// automatic request below.
		PathResponseBean.Coordinate startPosition = (PathResponseBean.Coordinate) getIntent().getSerializableExtra("startPosition");
		PathResponseBean.Coordinate endPosition = (PathResponseBean.Coordinate) getIntent().getSerializableExtra("endPosition");
		setContentView(R.layout.activity_plan_path_layout);
		initViews();
		setListener();
		addFragments(startPosition, endPosition);
		if ((startPosition != null) && (endPosition != null)) {
			requestPath(startPosition, endPosition);
		}
	}

	private void initViews() {
		walkButton = findViewById(R.id.ll_walk);
		driveButton = findViewById(R.id.ll_drive);
		walkCheck = (CheckBox) findViewById(R.id.cb_walk);
		driveCheck = (CheckBox) findViewById(R.id.cb_drive);
		fragmentWrapper = (RelativeLayout) findViewById(R.id.rl_tab);
	}

	private void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		walkButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
	}

	private void addFragments(PathResponseBean.Coordinate startPosition, PathResponseBean.Coordinate endPosition) {
		fm = getSupportFragmentManager();

		// A form found by tag came back from the fragment manager with its arguments kept. A new
		// form gets the incoming points as arguments, and either point may be null.
		if (fm.findFragmentByTag(PLAN_PATH_FRAGMENT_TAG) == null) {
			planPathFragment = new PlanPathNavigateFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("startPosition", startPosition);
			bundle.putSerializable("endPosition", endPosition);
			planPathFragment.setArguments(bundle);
		} else {
			planPathFragment = (PlanPathNavigateFragment) fm.findFragmentByTag(PLAN_PATH_FRAGMENT_TAG);
		}

		if (fm.findFragmentByTag(MAP_NAVIGATE_FRAGMENT_TAG) == null) {
			mapNavigateFragment = new MapNavigateFragment();
		} else {
			mapNavigateFragment = (MapNavigateFragment) fm.findFragmentByTag(MAP_NAVIGATE_FRAGMENT_TAG);
		}

		// Both fragments share fragment_group and are toggled with hide/show instead of being
		// replaced, so the form keeps its chosen points. The map starts hidden, so the form shows
		// first. A recreated screen gets both back from the fragment manager, already added.
		if (!planPathFragment.isAdded()) {
			fm.beginTransaction()
					.add(R.id.fragment_group, planPathFragment, PLAN_PATH_FRAGMENT_TAG)
					.add(R.id.fragment_group, mapNavigateFragment, MAP_NAVIGATE_FRAGMENT_TAG)
					.hide(mapNavigateFragment)
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// The form being visible means the map is hidden, so the arrow closes the screen;
				// from the map it swaps back to the form, the same way onKeyDown handles the back
				// key.
				if (planPathFragment.isVisible()) {
					finish();
				} else {
					fm.beginTransaction()
							.hide(mapNavigateFragment)
							.show(planPathFragment)
							.commit();
				}
				break;

			case R.id.ll_walk:
				// Tapping the mode that is already chosen does nothing; otherwise the two boxes
				// are kept mutually exclusive.
				if (!walkCheck.isChecked()) {
					walkCheck.setChecked(true);
					driveCheck.setChecked(false);

					// A route is fetched again only while the map is shown, so the drawn path
					// follows the new mode; on the form, getMode just reads the choice at the next
					// confirm. The form's getters are used so that a swapped start and end are
					// respected.
					if (mapNavigateFragment.isVisible()) {
						requestPath(planPathFragment.getStartLocation(), planPathFragment.getEndLocation());
					}
				}
				break;

			case R.id.ll_drive:
				if (!driveCheck.isChecked()) {
					walkCheck.setChecked(false);
					driveCheck.setChecked(true);

					if (mapNavigateFragment.isVisible()) {
						requestPath(planPathFragment.getStartLocation(), planPathFragment.getEndLocation());
					}
				}
				break;
		}
	}

	public void showMapNavigateFragment(PathResponseBean.Leg leg) {
		// commit only schedules the transaction, so drawPath is called on the map fragment before
		// the show has been applied.
		fm.beginTransaction()
				.show(mapNavigateFragment)
				.hide(planPathFragment)
				.commit();
		mapNavigateFragment.drawPath(leg);
	}

	public void showPlanPathFragment() {
		fm.beginTransaction()
				.show(planPathFragment)
				.hide(mapNavigateFragment)
				.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back from the map view returns to the planning view instead of leaving
			if (planPathFragment.isVisible()) {
				result = super.onKeyDown(keyCode, event);
			} else {
				fm.beginTransaction()
						.hide(mapNavigateFragment)
						.show(planPathFragment)
						.commit();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public String getMode() {
		// Returns walking only when its box is ticked; every other state, including neither box
		// ticked, gives driving.
		return walkCheck.isChecked() ? PATH_MODE_WALKING : (driveCheck.isChecked() ? PATH_MODE_DRIVING : PATH_MODE_DRIVING);
	}

	public void requestPath(PathResponseBean.Coordinate startLocation, PathResponseBean.Coordinate endLocation) {
		// The dialog goes up before the call that runs in the background; each of the three
		// listener callbacks takes it down.
		showProgressDialog();
		// Each point becomes "lat,lng" by plain string concatenation, so latitude 22.3 and
		// longitude 114.1 give "22.3,114.1". Both locations must be non-null here.
		PathRequestBean pathRequestBean = new PathRequestBean(startLocation.getLat() + "," + startLocation.getLng(),
				endLocation.getLat() + "," + endLocation.getLng(),
				getMode());

		JsonAbsRequest<PathResponseBean> request = new JsonAbsRequest<PathResponseBean>("http://api.example/api/directions?" + pathRequestBean.toParams()) {
		};
		request.setHttpListener(new HttpListener<PathResponseBean>() {
			@Override
			public void onSuccess(PathResponseBean data, Response<PathResponseBean> response) {
				super.onSuccess(data, response);
				dismissProgressDialog();

				// No body, no result, no all_points and no route or leg each end with the same toast
				// and leave the current view unchanged.
				if (data == null) {
					ToastUtil.showShortToast(PlanPathActivity.this, "没有可用的路径");
					return;
				}

				if (data.getResult() == null) {
					ToastUtil.showShortToast(PlanPathActivity.this, "没有可用的路径");
					return;
				}

				PathResponseBean.AllPoints allPoints = data.getResult().getAll_points();

				// Only the first leg of the first route is used; if the first route has no legs,
				// that is treated the same as no route at all.
				if (allPoints == null || allPoints.getRoutes().isEmpty() || allPoints.getRoutes().get(0).getLegs().isEmpty()) {
					ToastUtil.showShortToast(PlanPathActivity.this, "没有可用的路径");
					return;
				} else {
					PathResponseBean.Leg leg = allPoints.getRoutes().get(0).getLegs().get(0);
					showMapNavigateFragment(leg);
				}
			}

			@Override
			public void onCancel(PathResponseBean data, Response<PathResponseBean> response) {
				super.onCancel(data, response);
				dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, Response<PathResponseBean> response) {
				super.onFailure(e, response);
				dismissProgressDialog();
				// Error reporting is left to the shared exception handler, and the current view
				// stays as it is.
				new CHttpExceptionHandler(PlanPathActivity.this).handleException(e);
			}
		});
		LiteHttpUtils.getInstance().executeAsync(request);
	}

	private void showProgressDialog() {
		if (pd == null) {
			pd = new CustomProgressDialog(this);
			pd.setContentText(getResources().getString(R.string.loading));
			// Back can cancel the dialog, but a touch outside it cannot.
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setCanceledOnTouchOutside(false);
		}

		pd.show();
	}

	private void dismissProgressDialog() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The form starts the search screen through this activity, so the result lands here and is
		// passed on; the form acts only on its own two request codes.
		planPathFragment.onActivityResult(requestCode, resultCode, data);
	}
}
