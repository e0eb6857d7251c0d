/*
 * Thin base for the CPO map handler: it holds a scale of 1.0 and forwards each method call
 * unchanged to BaseMapView.
 */
package app.map.cpo;

import com.zalvira.map.MAMapConfigures;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import mapbase.BaseMapView;

public class BaseCpoMapHandler extends BaseMapView {

    public double scale = 1.0;

    public BaseCpoMapHandler(MAMapConfigures configures) {
        super(configures);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        super.onMethodCall(call, result);

    }

}
