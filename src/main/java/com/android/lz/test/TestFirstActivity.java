/*
 * Runs an ID-number login screen. The number comes either from a deep-link intent's query or from
 * the text field. isParams checks it locally, and login then sends it through RequestFunc with
 * Volley callbacks. Each attempt shows the shared progress dialog pd, wraps the call in mRunnable
 * and posts it on timerHandler; the network check, the error listener and each login response send
 * message 0 so the handler removes that runnable. A "200" response stores the ID number and
 * history and moves on to VideoReadyActivity, while saveInfo chains into gutCurrents, which routes
 * by audit status.
 */
package com.android.lz.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.zxjt108.activity.HomeActivity;
import com.example.zxjt108.activity.VideoPassActivity;
import com.example.zxjt108.activity.VideoReadyActivity;
import com.example.zxjt108.info.ClientLoginBeanLZ;
import com.example.zxjt108.info.RefreshStatusInfo;
import com.example.zxjt108.info.SetOrgid;
import com.example.zxjt108.request.RequestManager;
import com.example.zxjt108.util.AppConfigController;
import com.example.zxjt108.util.IdCardUtil;
import com.example.zxjt108.util.MyApplication;
import com.example.zxjt108.util.RequestFunc;
import com.example.zxjt108.util.SharedUtil;
import com.example.zxjt108.util.Utility;
import com.example.zxjt108.video.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.List;

/**
 * Extends HomeActivity and overrides its nameDia hook further down with the same cookie-clearing
 * exit behaviour.
 */
public class TestFirstActivity extends HomeActivity {

    private Dialog mDiscardInputDialog;
    /**
     * Holds the most recently posted login task so timerHandler can drop it with removeCallbacks
     * once a request has finished.
     */
    private Runnable mRunnable;
    private Button next, btn_getCode;
    private EditText et_phoneNO;
    private int timercount = 180;
    /**
     * Progress dialog shared by all request paths. The callbacks dismiss it, but gutCurrents does
     * so without a null check, so it must have been shown before that request starts.
     */
    private ProgressDialog pd;
    private AutoCompleteTextView autoCompleteTextView;
    private Button btn_home = null;
    private String orgidOld = null;
    private String orgidNew = null;
    private Button btn_back = null;//返回键
    private TextView title = null;
    private String cookie = null;
    private String newUser = "2";
    private TextView tv_web;
    /**
     * ID number taken from the deep link, kept on the instance and read by the posted runnable
     * when it runs.
     */
    private String idnoH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tellget);
        RequestManager.init(this);
        title = (TextView) findViewById(R.id.top).findViewById(R.id.tv_change_title);
        title.setText("登陆");
        // initWidget must run before the deep-link branch below, because that branch sets tv_web's
        // visibility and tv_web is only assigned inside initWidget.
        initWidget();
        MyApplication.getInstance().addActivity(this);
        // Only a VIEW intent, such as a link opening the app, is read for the idno and fromType
        // query parameters; any other launch shows tv_web and waits for the button.
        if ("android.intent.action.VIEW".equals(this.getIntent().getAction())) {
            Intent intent = this.getIntent();
            //获取data
            Uri uri = intent.getData();
            //获取scheme
            String scheme = intent.getScheme();
            tv_web.setVisibility(View.GONE);
               // getQueryParameter gives null when the link has no idno, so isParams then shows
               // the not-null toast and no login starts.
               idnoH = uri.getQueryParameter("idno");
             String fromType = uri.getQueryParameter("fromType");
            AppConfigController.getInstance().setFromType(fromType);
            System.out.println(idnoH + "idno");
            // isParams returns true for an invalid number, hence the negation: the dialog and
            // login happen only for a number that passed every check.
            if (!isParams(idnoH, "00")) {
                pd = ProgressDialog.show(this, "", "登录中....");
                    mRunnable = new Runnable() {

                        @Override
                        public void run() {
                            login(idnoH);
                        }
                    };
                    // A zero delay still runs login on the main thread on a later pass of the
                    // message loop, after onCreate returns and the dialog is on screen.
                    timerHandler.postDelayed(mRunnable, 0);
            }
        } else {
            tv_web.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pd != null) {
                timerHandler.removeCallbacks(mRunnable);
            }
        }
    };

    private void initWidget() {
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.txt_tellget_identify);
        autoCompleteTextView.setVisibility(View.VISIBLE);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.GONE);
        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setVisibility(View.VISIBLE);
        next = (Button) findViewById(R.id.btn_seledu_next);
        next.setOnClickListener(listenNext);
        tv_web = (TextView) findViewById(R.id.tv_web);
    }

    /**
     * Click handler for the next button: it reads the field text at click time, validates it and
     * posts a login exactly as the deep-link path in onCreate does.
     */
    private View.OnClickListener listenNext = new View.OnClickListener() {
        @SuppressWarnings("static-access")
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            final String et_idnoText = autoCompleteTextView.getText().toString();
            if (!isParams(et_idnoText, "00")) {
                pd = ProgressDialog.show(TestFirstActivity.this, "", "登录中....");
                mRunnable = new Runnable() {

                    @Override
                    public void run() {
                        login(et_idnoText);
                    }
                };
                timerHandler.postDelayed(mRunnable, 0);
            }
        }
    };


    /**
     * Prepends the field text plus a comma to the comma-separated list in the network_url
     * preferences, unless "text," is already in it. With stored "A," and text "B" the result is
     * "B,A,"; with nothing stored the default " " gives "B, ". The only caller passes "history",
     * so the key read and the key written match.
     */
    private void saveHistory(String field, AutoCompleteTextView text) {
        String history = text.getText().toString();
        SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
        String longHistory = sp.getString(field, " ");
        if (!longHistory.contains(history + ",")) {
            StringBuilder sb = new StringBuilder(longHistory);
            sb.insert(0, history + ",");
            sp.edit().putString("history", sb.toString()).commit();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 身份证号校验，不合法时返回 true
     */
    private boolean isParams(String et_idno, String et_phoneno) {
        // wrong starts true, so an empty input, which only gets the not-null toast from
        // pressStringNotNull, also counts as invalid.
        boolean wrong = true;

        if (pressStringNotNull(et_idno, R.string.idno_notnull)) {
            // Only 18-character input goes on, so the regex below can match only its second
            // branch: 17 digits then one letter or digit. For example "12345" gets the length
            // toast and returns true.
            if (et_idno.length() != 18) {
                showToast("身份证号码不合法");
                wrong = true;
            } else {
                if (Utility.isChinese(et_idno)) {
                    showToast(R.string.idno_not_teshuzifu);
                    wrong = true;
                } else {
                    if (!et_idno.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
                        showToast(R.string.idno_not_teshuzifu);
                        wrong = true;
                    } else {
                        // checkCard stays empty if IDCardValidate throws ParseException, and the
                        // number then passes; any non-empty text it returns is shown as the toast
                        // and the number is rejected.
                        String checkCard = "";
                        try {
                            checkCard = IdCardUtil.IDCardValidate(et_idno);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (!"".equals(checkCard)) {
                            showToast(checkCard);
                            wrong = true;
                        } else {

                            wrong = false;
                        }

                    }
                }
            }

        }
        return wrong;
    }

    /**
     * 输入框非空判断
     */
    public boolean pressStringNotNull(String str, int id) {
        // Null or "" shows the toast for the given resource id and returns false; any other
        // string, even one of spaces, returns true.
        if ((str != null) && (!str.equals(""))) {
            return true;
        } else {
            showToast(id);
            return false;
        }
    }

    /**
     * Tapping outside an input hides the soft keyboard of the focused view; returning true marks
     * every touch that reaches the activity as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /***
         * 点击除软键盘外的地方收起软键盘
         */
        InputMethodManager manager = (InputMethodManager) getSystemService(TestFirstActivity.this.INPUT_METHOD_SERVICE);
        if (manager != null) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return true;
    }

    /**
     * Shared by login, gutCurrents and saveInfo. On any Volley failure it dismisses the dialog,
     * clears the pending runnable and reports a timeout whatever the kind of error.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (pd != null) {
                pd.dismiss();
            }
            timerHandler.sendEmptyMessage(0);
            showToast("请求超时");
        }
    };

    private void login(String idno) {

        // With no connected network no request is made, so the dialog is dismissed and the
        // runnable cleared here, since no callback will ever come.
        if (!isNetworkAvailable(this)) {
            // 没有网络，不执行子线程
            if (pd != null) {
                pd.dismiss();
            }
            timerHandler.sendEmptyMessage(0);
            showToast("网络不可用");
        } else {
            try {
                // Sends idno with the fixed "20" and a URL-encoded empty string. encode can throw
                // UnsupportedEncodingException, which is caught below, and in that case neither
                // callback runs.
                RequestFunc.clientLoginlz(idno, "20", URLEncoder.encode("", "UTF-8"), new Response.Listener<ClientLoginBeanLZ>() {

                    @Override
                    public void onResponse(ClientLoginBeanLZ loginBean) {
                        // A null bean skips both branches, and only the handler message below is
                        // sent.
                        if (loginBean != null) {
                            // Result code "200" means success: the history and the ID number are
                            // saved before the app opens VideoReadyActivity and finishes this
                            // screen.
                            if (loginBean.getResultMessageBaen().getResultCode().equals("200")) {
                                saveHistory("history", autoCompleteTextView);
                                SharedUtil.setUserIdNo(getApplicationContext(), idno);
                                TestFirstActivity.this.showToast(loginBean.getResultMessageBaen().getMessageInfo());
                                Intent intent = new Intent(TestFirstActivity.this, VideoReadyActivity.class);
                                startActivity(intent);
                                pd.dismiss();
                                finish();
                            } else {
                                pd.dismiss();
                                TestFirstActivity.this.showToast(loginBean.getResultMessageBaen().getMessageInfo());

                            }
                        }
                        timerHandler.sendEmptyMessage(0);
                    }
                }, errorListener);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Queries the current status for idno and maps the audit status string to an action. "110"
     * opens VideoReadyActivity; "800", "900", "99" and "1250" open VideoPassActivity; every other
     * value only shows a toast. A result code other than "200" shows a toast only for "103".
     */
    private void gutCurrents(final String idno) {
        // 查询当前进度
        RequestFunc.getCurrentStatus(idno, new Response.Listener<RefreshStatusInfo>() {

            @Override
            public void onResponse(RefreshStatusInfo statusInfo) {
                if (statusInfo == null || !statusInfo.getAuditInfoBean().getResultCode().equals("200")) {

                    if (statusInfo != null && statusInfo.getAuditInfoBean().getResultCode().equals("103")) {
                        showToast("UploadIdnoActivity");
                    }
                } else {
                    String audit_status = statusInfo.getAuditInfoBean().getAudit().getStatus();
                    Log.i("statusbbbbbbbbbbbbbbbb", audit_status);
                    if (audit_status.equals("10")) {

                        TestFirstActivity.this.showToast("请完成注册的上传照片10");
                    } else if (audit_status.equals("400")) {

                        List<RefreshStatusInfo.ItemCheckInfoList> mItemCheckInfoList = statusInfo.getAuditInfoBean().getItemCheckInfoList();
                        // When there is exactly one item check its column name is read, but every
                        // branch here shows the same toast.
                        if (mItemCheckInfoList.size() == 1) {
                            String columnType = mItemCheckInfoList.get(0).getColumnName();
                            if (columnType != null) {
                                if (columnType.equals("custImg1") || columnType.equals("custImg2")) {
                                    TestFirstActivity.this.showToast("请上传的照片不通过，请先去完善400");
                                } else {
                                    TestFirstActivity.this.showToast("请上传的照片不通过，请先去完善400");
                                }
                            }

                        } else {
                            TestFirstActivity.this.showToast("请上传的照片不通过，请先去完善400");
                        }

                    } else if (audit_status.equals("100")) {

                        TestFirstActivity.this.showToast("这里曾经是跳转到个人信息100");


                    } else if (audit_status.equals("102")) {


                        TestFirstActivity.this.showToast("这里曾经是跳转到SignAgreementActivity102");


                    } else if (audit_status.equals("500") || audit_status.equals("700")) {


                        TestFirstActivity.this.showToast("这里曾经是跳转到SignAgreementActivity500 700");


                    } else if (audit_status.equals("110")) {

                        Intent ready = new Intent(TestFirstActivity.this, VideoReadyActivity.class);
                        startActivity(ready);
                        finish();
                    } else if (audit_status.equals("800") || audit_status.equals("900") || audit_status.equals("99") || audit_status.equals("1250")) {


                        Intent mainIntent = new Intent(TestFirstActivity.this, VideoPassActivity.class);
                        startActivity(mainIntent);
                        finish();


                    } else if (audit_status.equals("1252") || audit_status.equals("1255")) {


                        TestFirstActivity.this.showToast("这里曾经是跳转到ThridBankBindActivity");


                    } else if (audit_status.equals("1300") || audit_status.equals("1260")) {


                        TestFirstActivity.this.showToast("这里曾经是跳转到OpenSuccesssActivity");


                    } else {
                        TestFirstActivity.this.showToast("这里曾经是跳转到UploadIdnoActivity");

                    }
                }
                // Runs for every response, including null or non-"200" ones, so the screen
                // finishes whatever the status; pd must be non-null at this point.
                timerHandler.sendEmptyMessage(0);
                pd.dismiss();
                finish();

            }
        }, errorListener);
    }

    /**
     * 保存信息
     */
    protected void saveInfo(String orgidOld, final String idNo, String orgidNew) {
        // Sends the old and new org id for idNo. Result "200" continues with gutCurrents, any
        // other code shows the server's message, and a null response does nothing.
        RequestFunc.setOrgId(orgidOld, idNo, orgidNew, new Response.Listener<SetOrgid>() {
            @Override
            public void onResponse(SetOrgid orgid) {
                if (orgid != null) {
                    if (orgid.setOrgIdBean().getResultCode().equals("200")) {
                        gutCurrents(idNo);
                    } else {
                        Toast.makeText(TestFirstActivity.this, orgid.setOrgIdBean().getMessageInfo(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, errorListener);
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, printing
     * each one's state and type as it goes; a null manager or an empty list gives false.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Passes every key to the base handling unchanged.
        return super.onKeyDown(keyCode, event);
    }

    //退出
    @Override
    protected void nameDia() {
        // In embedded-library mode the stored cookie is cleared and the screen finishes at once.
        // Otherwise a dialog asks for confirmation; only the positive button clears the cookie and
        // finishes, and cancel just closes the dialog.
        if (AppConfigController.getInstance().isEmbedLib()) {
            SharedUtil.setCookie(getApplicationContext(), "");
            finish();
        } else {
            mDiscardInputDialog = new AlertDialog.Builder(this).setMessage("确认退出网上开户？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedUtil.setCookie(getApplicationContext(), "");
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).create();
            mDiscardInputDialog.show();
        }
    }

}
