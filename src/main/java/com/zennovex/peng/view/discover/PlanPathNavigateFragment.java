/*
 * Backs the form where the user sets the start and end of a route. Tapping a field opens a search
 * screen through the hosting activity, and the chosen place comes back in onActivityResult as one
 * of two extras, replacing that field's coordinate and text. A swap button animates the two fields
 * into each other's places and flips a flag that the getters read, so the stored coordinates
 * themselves stay where they are. Confirm hands the effective start and end to the activity's
 * requestPath, which the activity also calls when the travel mode changes.
 */
package com.zennovex.peng.view.discover;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.GoogleData;
import com.zennovex.peng.bean.response.PathResponseBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.ToastUtil;

public class PlanPathNavigateFragment extends Fragment implements View.OnClickListener {
	/**
	 * Each code is used both as the request code and as the "from" extra, so the search screen and
	 * onActivityResult can tell which field is being set.
	 */
	public static final int START_REQUEST_CODE = 4096;
	public static final int END_REQUEST_CODE = 4097;

	private View rootView;
	private PathResponseBean.Coordinate startLocation;
	private PathResponseBean.Coordinate endLocation;
	/** The start the screen was opened with: the user's position, offered as "my location" for either field. */
	private PathResponseBean.Coordinate myLocation;
	private EditText startPoint;
	private EditText endPoint;
	private View exchange;
	private View confirm;
	/**
	 * Flipped by each tap on the swap button; true means the field shown on top holds endLocation.
	 */
	private Boolean isExchanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity always sets arguments when it creates this fragment, but either entry may
		// be null.
		startLocation = (PathResponseBean.Coordinate) getArguments().getSerializable("startPosition");
		endLocation = (PathResponseBean.Coordinate) getArguments().getSerializable("endPosition");
		myLocation = startLocation;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the view to the container.
		rootView = inflater.inflate(R.layout.fragment_plan_path_layout, null);
		startPoint = (EditText) rootView.findViewById(R.id.et_start_point);
		endPoint = (EditText) rootView.findViewById(R.id.et_end_point);
		exchange = rootView.findViewById(R.id.iv_exchange_location);
		confirm = rootView.findViewById(R.id.tv_confirm);

		startPoint.setOnClickListener(this);
		endPoint.setOnClickListener(this);
		exchange.setOnClickListener(this);
		confirm.setOnClickListener(this);

		// Only the names are shown; the coordinates stay in the fields for the request.
		if (startLocation != null) {
			startPoint.setText(startLocation.getName());
		}

		if (endLocation != null) {
			endPoint.setText(endLocation.getName());
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.et_start_point:
				intent = new Intent(getActivity(), MapSearchActivity.class);
				intent.putExtra("from", START_REQUEST_CODE);
				// Both searches get the opening position as the user's location, not the current
				// start.
				intent.putExtra("mylocation", myLocation);
				// Started through the activity rather than the fragment, so the result reaches
				// PlanPathActivity.onActivityResult, which passes it on here.
				getActivity().startActivityForResult(intent, START_REQUEST_CODE);
				break;

			case R.id.et_end_point:
				intent = new Intent(getActivity(), MapSearchActivity.class);
				intent.putExtra("from", END_REQUEST_CODE);
				intent.putExtra("mylocation", myLocation);
				getActivity().startActivityForResult(intent, END_REQUEST_CODE);
				break;

			case R.id.iv_exchange_location:
				// Undoing a swap animates both fields back to a translation of 0, which is their
				// layout position.
				if (isExchanged) {
					isExchanged = false;

					ObjectAnimator.ofFloat(startPoint, "TranslationY", 0f)
							.setDuration(1000)
							.start();
					ObjectAnimator.ofFloat(endPoint, "TranslationY", 0f)
							.setDuration(1000)
							.start();
				} else {
					isExchanged = true;

					//下移的距离
					int moveDuration = endPoint.getTop() - startPoint.getTop();

					LogUtil.i("dev", "duration:" + moveDuration);

					ObjectAnimator.ofFloat(startPoint, "TranslationY", (float) moveDuration)
							.setDuration(1000)
							.start();
					ObjectAnimator.ofFloat(endPoint, "TranslationY", (float) -moveDuration)
							.setDuration(1000)
							.start();
				}
				break;

			case R.id.tv_confirm:
				// The check looks at the stored fields, which a swap never changes, so it holds in
				// either state; the getters then apply the swap.
				if ((startLocation != null) && (endLocation != null)) {
					((PlanPathActivity) (getActivity())).requestPath(getStartLocation(), getEndLocation());
				} else {
					ToastUtil.showShortToast(getActivity(), "必须有一个起点和一个终点");
				}
				break;
		}
	}

	public PathResponseBean.Coordinate getStartLocation() {
		// While swapped, the top field shows endLocation, so endLocation is returned as the start.
		return isExchanged ? endLocation : startLocation;
	}

	public PathResponseBean.Coordinate getEndLocation() {
		return isExchanged ? startLocation : endLocation;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 carries a "googleData" extra and 101 a "scenicBean" extra; any other
		// code leaves the point unchanged and does not read the data. A new Coordinate replaces
		// the old one instead of editing it.
		if (requestCode == START_REQUEST_CODE) {
			if (resultCode == 100) {
				GoogleData googleData = (GoogleData) data.getSerializableExtra("googleData");
				startPoint.setText(googleData.getName());

				startLocation = new PathResponseBean.Coordinate();
				startLocation.setName(googleData.getName());
				startLocation.setLat(googleData.getLocation().getLat());
				startLocation.setLng(googleData.getLocation().getLng());
			}

			if (resultCode == 101) {
				ScenicBean scenicBean = (ScenicBean) data.getSerializableExtra("scenicBean");
				startPoint.setText(scenicBean.getName());

				startLocation = new PathResponseBean.Coordinate();
				startLocation.setName(scenicBean.getName());
				startLocation.setLat(scenicBean.getLat());
				startLocation.setLng(scenicBean.getLng());
			}
		} else if (requestCode == END_REQUEST_CODE) {
			if (resultCode == 100) {
				GoogleData googleData = (GoogleData) data.getSerializableExtra("googleData");
				endPoint.setText(googleData.getName());

				endLocation = new PathResponseBean.Coordinate();
				endLocation.setName(googleData.getName());
				endLocation.setLat(googleData.getLocation().getLat());
				endLocation.setLng(googleData.getLocation().getLng());
			}

			if (resultCode == 101) {
				ScenicBean scenicBean = (ScenicBean) data.getSerializableExtra("scenicBean");
				endPoint.setText(scenicBean.getName());

				endLocation = new PathResponseBean.Coordinate();
				endLocation.setName(scenicBean.getName());
				endLocation.setLat(scenicBean.getLat());
				endLocation.setLng(scenicBean.getLng());
			}
		}
	}
}
