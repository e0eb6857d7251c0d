/*
 * Connects the Flutter method channel "pay_sign" to three native signing SDKs and two helper
 * queries. onAttachedToEngine must run first: it creates the channel, registers this object as the
 * handler and stores the application context. The ActivityAware callbacks keep the activity field
 * current, so it is null between a detach and the next attach. onMethodCall reads the method name
 * and the payType argument, hands the request to one SDK and answers the Dart caller through the
 * Result. The OpenAuthTask path answers later, from its callback through handlePayResult.
 */
package app.pay;

import static com.tencent.mm.opensdk.constants.Build.OPEN_BUSINESS_VIEW_SDK_INT;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import com.alipay.sdk.app.OpenAuthTask;

public final class PaySignPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  public MethodChannel channel;
  /**
   * Set and cleared by the ActivityAware callbacks. The payType 7 and 12 paths and
   * isUnionPayInstalled pass it to the SDKs, so a call that arrives while no activity is attached
   * hands them null.
   */
  public Activity activity;
  /**
   * Application context from the engine binding. Only the payType 8 path uses it, so that path
   * does not depend on an attached activity.
   */
  public Context context;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // The Dart side must use this same channel name. Calls under any other name never reach
    // onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "pay_sign");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(
          @NonNull MethodCall methodCall,
          @NonNull MethodChannel.Result result
  ) {
    String methodName = methodCall.method;
    if (methodName != null) {
      switch (methodName) {
        case "paySign":
          Integer payType = methodCall.argument("payType");
          // Only 7, 8 and 12 enter the switch. A missing payType or any other value skips it and
          // reaches notImplemented below.
          if (payType != null && (7 == payType || 8 == payType || 12 == payType)) {
            System.out.println("------------payType:" + payType + "------------");
            switch (payType) {
              case 7: // 支付宝
                try {
                  String signParams = methodCall.argument("signParams");
                  String templateId = "__camsalipaysign__";
                  // The task is built on the current activity field, which is null when no
                  // activity is attached.
                  OpenAuthTask signHelper = new OpenAuthTask(activity);

                  Map<String, String> params = new HashMap<>();
                  params.put("sign_params", signParams);
                  // execute does not answer the Dart call itself. The Result is completed later,
                  // when the callback forwards the response code to handlePayResult. Only an
                  // exception thrown while setting up is answered here, as an error.
                  signHelper.execute(templateId, OpenAuthTask.BizType.Deduct, params,
                          (rspCode, rspMsg, action) -> handlePayResult(result, rspCode, rspMsg, action), false);

                } catch (Exception e) {
                  e.printStackTrace();
                  result.error("error", "error", null);
                }
                return;
              case 8: // 微信
                try {
                  String signParams = methodCall.argument("signParams");
                  String appId = methodCall.argument("appId");
                  // A new IWXAPI is created on every call from the appId argument, so each request
                  // can target a different app id.
                  IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
                  if (api.getWXAppSupportAPI() >= OPEN_BUSINESS_VIEW_SDK_INT) { //判断是否支持签约功能
                    WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                    req.businessType = "wxpayScoreEnable";
                    req.query = signParams;
                    req.extInfo = "{\"miniProgramType\": 0}";
                    // Success here means only that sendReq returned true. This method does not
                    // wait for the outcome of the signing.
                    boolean sendReq = api.sendReq(req);
                    if (sendReq) {
                      result.success("success");
                    } else {
                      result.error("error", "error", null);
                    }
                  } else {
                    // Reached when the installed app reports a supported API level below
                    // OPEN_BUSINESS_VIEW_SDK_INT. No request is sent in that case.
                    result.error("error", "error", null);
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  result.error("error", "error", null);
                }
                return;
              case 12: // 云闪付
                try {
                  String signParams = methodCall.argument("signParams");
                  UPPayAssistEx.startPay(activity, null, null, signParams, "00");
                  // Answers success as soon as startPay returns without throwing. Nothing here
                  // waits for the signing result.
                  result.success("success");
                } catch (Exception e) {
                  e.printStackTrace();
                  result.error("error", "error", null);
                }
                return;
            }
          }
          // Reached when payType is missing or unsupported. Each handled type returns before this
          // line.
          result.notImplemented();
          return;
        case "getPlatformVersion":
          result.success("Android " + Build.VERSION.RELEASE);
          return;
        case "isUnionPayInstalled":
          try {
            // Runs the check against whatever activity is currently attached. Any exception is
            // turned into the same generic error.
            result.success(UPPayAssistEx.checkWalletInstalled(activity));
          } catch (Exception e) {
            result.error("error", "error", null);
          }
          return;
      }
    }
    // Null method names and any name not matched above end here.
    result.notImplemented();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // After this, channel messages no longer reach this instance. The context and activity fields
    // keep their values.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    activity = activityPluginBinding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Cleared so that SDK calls made during a configuration change do not use the outgoing
    // activity. onReattachedToActivityForConfigChanges stores the new one.
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  /**
   * Turns the OpenAuthTask callback into a Flutter reply. OpenAuthTask.OK answers success. Any
   * other code answers an error whose code is that number as text, for example -1 becomes "-1".
   * rspMsg is only logged, and action is not read.
   */
  public static final void handlePayResult(MethodChannel.Result result,
                               int rspCode,
                               String rspMsg,
                               Bundle action) {
    System.out.println("返回码：" + rspCode + "，错误信息：" + rspMsg);
    // 9000 表示签约成功
    if (rspCode == OpenAuthTask.OK) {
      result.success("success");
    } else {
      result.error(String.valueOf(rspCode), "error", null);
    }
  }
}
