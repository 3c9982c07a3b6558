/*
 * Loads a list page from the configured server into a WebView with JavaScript on and takes over
 * every link tapped in it. Each link is expected to hold a target URL and an Android package name
 * joined by "@@@". buildAppUrl turns an http URL into that app's own link form for the package
 * names it knows. An ACTION_VIEW intent limited to that package is started if some activity
 * resolves it. Otherwise the pre-rewrite address is opened with an unrestricted ACTION_VIEW
 * intent, and links that do not split into exactly two parts are dropped.
 */
package com.lanlerix.a9u.jiasuqi.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.threelibrary.ServerSetting;

import com.lanlerix.a9u.jiasuqi.R;

import java.net.URLEncoder;
import java.util.Set;

public class WebV extends Activity {
    /**
     * 如果需要能自动打开app，url地址需要写明拼接开头如果app的包名，就会自动跳转到对应的app并打开链接
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web_v);
        WebView simpleWebView = findViewById(R.id.wv_webview);
        // The address is the server root plus a fixed path with id=11.
        simpleWebView.loadUrl(ServerSetting.root() + "/index/adlist?id=11");
        simpleWebView.getSettings().setJavaScriptEnabled(true);
        simpleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String[] urlPath = url.split("@@@");
                    if(urlPath.length!=2)return true;
                    url = urlPath[0];
                    String packageName = urlPath[1];
                    // The rewrite needs the package name, and it changes only http URLs for the
                    // listed packages; anything else comes back unchanged.
                    url = buildAppUrl(url, packageName);
                    PackageManager packageManager = getPackageManager();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // With a package set, queryIntentActivities returns nothing when that app is
                    // absent or cannot handle the link, which sends control to the fallback
                    // branch.
                    intent.setPackage(packageName);
                    // 判断是否有应用能够打开这个意图
                    if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                        // 有应用能够打开，启动第一个找到的应用
                        startActivity(intent);
                    } else {
                        // 没有应用能够打开，使用系统默认浏览器；app 链接换回网页链接
                        Uri webUri = Uri.parse(url.startsWith("http") ? url : urlPath[0]);
                        // A rewritten app link no longer starts with "http", so the fallback uses
                        // urlPath[0], the address as it was before the rewrite. An unrewritten URL
                        // is the same string either way.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                        startActivity(webIntent);
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity being found for the fallback intent, is
                    // logged here and the link still counts as handled.
                    Log.d("Error FindWhere", e.getMessage());
                }
                return true;
            }
        });
    }
    /**
     * Returns null for empty input. Each branch maps one package name to that app's link form, and
     * most wrap the web URL as an encoded query parameter.
     */
    private String buildAppUrl(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http")) {
            if (TextUtils.equals(packageName, "com.xunmeng.pinduoduo")) {
                url = buildPinduoduoUrl(url);
            } else if (TextUtils.equals(packageName, "com.taobao.taobao")) {
                url = buildTaobaoUrl(url);
            } else if (TextUtils.equals(packageName, "com.tmall.wireless")) {
                url = buildTmallUrl(url);
            } else if (TextUtils.equals(packageName, "com.jingdong.app.mall")) {
                url = buildJdUrl(url);
            } else if (TextUtils.equals(packageName, "me.ele")) {
                url = buildElemeUrl(url);
            } else if (TextUtils.equals(packageName, "com.taobao.trip")) {
                url = buildTaobaoTravelUrl(url);
            } else if (TextUtils.equals(packageName, "com.sankuai.meituan")) {
                // This branch ignores the incoming URL and returns a fixed link.
                url = "https://click.meituan.com/t?t=1&c=2&p=NAbgVr5zdbWm";
            } else if (TextUtils.equals(packageName, "com.taobao.mobile.dipei")) {
                url = buildKoubeiUrl(url);
            } else if (TextUtils.equals(packageName, "com.kaola")) {
                url = buildKaolaUrl(url);
            } else if (TextUtils.equals(packageName, "com.eg.android.AlipayGphone")) {
                url = buildAlipayUrl(url);
            } else if (TextUtils.equals(packageName, "com.dianping.v1")) {
                url = buildDianpingUrl(url);
            } else if (TextUtils.equals(packageName, "com.alibaba.wireless")) {
                url = buildWirelessUrl(url);
            }
        }
        return url;
    }
    private String buildWirelessUrl(String url) {
        // The one-argument URLEncoder.encode uses the platform default charset; the whole web URL
        // becomes the value of the url parameter.
        return "wireless1688://ma.m.1688.com/plugin?url=" + URLEncoder.encode(url);
    }
    // 大众点评
    private String buildDianpingUrl(String url) {
        return "dianping://web?url=" + URLEncoder.encode(url);
    }
    // 饿了么
    private String buildElemeUrl(String url) {
        // The url argument is not used; a fixed short link is wrapped instead.
        String url2 = "https://m.tb.cn/h.fixJCut";
        return "eleme://web?url=" + URLEncoder.encode(url2);
    }
    // 淘宝旅行
    private String buildTaobaoTravelUrl(String url) {
        String formatUrl = "{\"sbttid\":\"h5.tb.detail.078285\",\"url\":\"%s\",\"page\":\"\",\"data\":\"\",\"navi_type\":0,\"anime_type\":-1,\"is_call_app\":\"1\",\"is_show_banner\":\"\",\"poplayer_url\":\"\"}";
        // The URL is placed into the JSON text as is, so it must not contain quotes or
        // backslashes; the finished JSON is then percent-encoded as one params value.
        String json = String.format(formatUrl, url);
        return "taobaotravel://smartbanner?params=" + URLEncoder.encode(json);
    }
    // 京东
    private String buildJdUrl(String url) {
        String formatUrl = "{\"category\":\"jump\",\"des\":\"m\",\"url\":\"%s\",\"keplerID\":\"0\",\"keplerFrom\":\"1\",\"kepler_param\":{\"source\":\"kepler-open\",\"otherData\":{\"mopenbp7\":\"0\"}},\"union_open\":\"union_cps\"}";
        // The incoming URL is replaced by a fixed link before formatting, so the caller's URL
        // never reaches the result.
        url = "https://union-click.jd.com/jdc?e=&p=JF8BAM8JK1olXDYDZBoCUBVIMzZNXhpXVhgcDwYCXhxDXHBTTkRHA1ocDBsJVEVTbT9aXjVUUUJdDAACFBtFRjdPQx5dSkJdDAACZgpHVTtmQw4ZXgcDVlxKWB55XToEHmsSFU9ZIls7CSsNADpQeC9PL3ZpAicLBEcnBm8JGlwUWwEEVm5dCUoWAm8NG1scbTYCUW4WZkonAW4JHlodWA8AXW5dD0kfB2kAE1wdXwcCZFldAXvDgtHfgsBACDYyZF1tOHsWM2w4RB9IADYAVV9ZAXs";
        return "openapp.jdmobile://virtual?params=" + URLEncoder.encode(String.format(formatUrl, url));
    }
    // 网易考拉
    private String buildKaolaUrl(String url) {
        String unionId = "YOUR_KAOLA_UNION_ID";
        return "kaola://cps.kaola.com/cps/zhuankeLogin?unionId=" + unionId + "&targetUrl=" + URLEncoder.encode(url);
    }
    // 口碑
    private String buildKoubeiUrl(String url) {
        // Uses the same startapp path and appId as buildAlipayUrl; only the scheme differs.
        return "koubei://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
    }
    // 拼多多
    private String buildPinduoduoUrl(String url) {
        Uri oldUri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder()
                .scheme("pinduoduo")
                .authority("com.xunmeng.pinduoduo")
                .path(oldUri.getPath());
        // Only hierarchical http URLs reach this method, so the names can be read here.
        // getQueryParameter returns the first value, so a repeated name such as "a=1&a=2" is
        // copied twice, both times with value 1.
        Set<String> queryNames = oldUri.getQueryParameterNames();
        if (queryNames != null) {
            for (String name : queryNames) {
                builder.appendQueryParameter(name, oldUri.getQueryParameter(name));
            }
        }
        return builder.build().toString();
    }

    // 天猫
    private String buildTmallUrl(String url) {
        // The whole web URL is percent-encoded into the h5Url parameter.
        return "tmall://page.tm/appLink?source=auto&action=ali.open.nav&module=h5&h5Url=" + URLEncoder.encode(url);
    }

    // 淘宝
    private String buildTaobaoUrl(String url) {
        // The argument is overwritten with a fixed short link before encoding.
        url = "https://m.tb.cn/h.f8DoNt6";
        return "taobao://m.taobao.com/tbopen/index.html?source=auto&action=ali.open.nav&bootImage=0&module=h5&h5Url=" + URLEncoder.encode(url);
    }

    // 支付宝
    private String buildAlipayUrl(String url) {
        // Wraps the encoded URL in the url parameter of the startapp path.
        return "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
    }

}
