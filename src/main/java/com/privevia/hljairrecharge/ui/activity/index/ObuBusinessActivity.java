/*
 * Shows the OBU business layout, binds its views and registers itself as the device state listener
 * of the card-reading base activity. Both callbacks are empty, so device updates and lost
 * connections change nothing on this screen.
 */
package com.privevia.hljairrecharge.ui.activity.index;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.privevia.btlib.data.BleDevice;
import com.privevia.hljairrecharge.R;
import com.privevia.hljairrecharge.ui.activity.base.ReadCardBasicActivity;

public class ObuBusinessActivity extends ReadCardBasicActivity
  implements ReadCardBasicActivity.DeviceStateListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_obu_business);
    ButterKnife.bind(this);
    //设置接口回调
    setStateListener(this);
  }

  @Override
  public void onDeviceUpdated(BleDevice device) {
  }

  @Override
  public void onConnectionLost() {
  }
}
