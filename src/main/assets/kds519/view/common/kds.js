// The functions the app calls in the trade pages (javascript:...), and the calls back through window.KDS_Native.
var KDS = {
  native: function () { return window.KDS_Native; },
  open: function (page, direction) { if (KDS.native()) KDS.native().switchWebView(page, 1, direction); },
  api: function () {
    try { var a = JSON.parse(localStorage.getItem('kds_trade_api') || '{}'); return a.testurl || (a.urllist || [])[parseInt(a.index || '0', 10)] || ''; }
    catch (e) { return ''; }
  },
  show: function (id, text) { var e = document.getElementById(id); if (e) e.textContent = text; }
};
// A call to the trade server: params (with the session token of the trade login of KDS.module, "ptjy" unless a
// page sets "rzrq") posted form-encoded to
// KDS.api() + op; done(reply) when it answers 200, else its refusal (or that it does not answer) in #msg.
KDS.trade = function (op, params, done) {
  var x = new XMLHttpRequest(), body = "token=" + encodeURIComponent(localStorage.getItem("kds_" + (KDS.module || "ptjy") + "_token") || "");
  for (var k in params) body += "&" + k + "=" + encodeURIComponent(params[k]);
  x.open("POST", KDS.api() + op);
  x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  x.onload = function () { if (x.status == 200) done(JSON.parse(x.responseText)); else KDS.show("msg", x.responseText); };
  x.onerror = function () { KDS.show("msg", "交易服务器无响应"); };
  x.send(body);
};
// The login pages' button: the fund account and password (#acc, #pwd) sent to the trade server; signed in, the
// module's account and session token are kept (the native side is told the account) and its trade home is shown.
KDS.login = function (module, home) {
  var acc = document.getElementById("acc").value;
  KDS.trade("login", { account: acc, password: document.getElementById("pwd").value }, function (r) {
    localStorage.setItem("kds_" + module + "_account", acc); localStorage.setItem("kds_" + module + "_token", r.token);
    if (KDS.native()) KDS.native().setLoginAccount(module, acc);
    KDS.open(home, -100);
  });
};
function setApiUrl(json) { localStorage.setItem('kds_trade_api', json); KDS.show('api', KDS.api()); }
function setApiUrlSystem(url) { localStorage.setItem('kds_system_api', url); }
function setApiUrlNews(url) { localStorage.setItem('kds_news_api', url); }
function setIsRegister(phone) { KDS.show('phone', phone); }
function setSkin(skin) { document.body.className = skin; }
function setAds(json) {
  var ads = document.getElementById('ads');
  if (ads) JSON.parse(json).forEach(function (ad) {
    var a = document.createElement('a'), img = document.createElement('img');
    a.href = ad.linkAddress; img.src = ad.imgAddress; img.style.width = '100%'; a.appendChild(img); ads.appendChild(a);
  });
}
function initSaleInfo(info) {}
function setMarkInfo(info) {}
function setDgPersonalIpAndPort(info) {}
function setAppVersion(v) { KDS.show('version', v); }
function setTicket(ticket) { KDS.show('ticket', ticket); }
function setStockQuizHost(host) {}
function getLoginState(module) {
  var acc = localStorage.getItem('kds_' + module + '_account');
  if (KDS.native() && KDS.native().onCallbackLoginState) KDS.native().onCallbackLoginState(acc ? 'normal' : 'login');
}
function jumpToView(funKey, stockCode, market) {
  KDS.show('fun', funKey + ' ' + (stockCode || '') + (market ? ' (' + market + ')' : ''));
}
// A table of rows into tbody #id: each row's cells are the values cells(row) gives (a function value is a button).
KDS.table = function (id, rows, cells) {
  var list = document.getElementById(id);
  list.innerHTML = "";
  rows.forEach(function (r) {
    var tr = document.createElement("tr");
    cells(r).forEach(function (x) {
      var td = document.createElement("td");
      if (typeof x == "function") { var b = document.createElement("button"); b.textContent = x.label; b.onclick = x; td.appendChild(b); }
      else td.textContent = x;
      tr.appendChild(td);
    });
    list.appendChild(tr);
  });
};
