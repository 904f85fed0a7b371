/*
 * Process-wide holder of one NoHttp request queue for JSON calls and one download queue, each
 * created on first use. Callers add requests with an optional what id, which defaults to 0 and is
 * handed back to the listener, and cancel them either by the sign set on the request or all at
 * once.
 */
package com.common.library.net;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

/**
 * @ Lable com.common.library.net HTTP请求队列 可以在此设置请求并发数量 ,通常都只是单例模式使用
 */
public class HttpQueue {
	/** 队列 */
	private RequestQueue requestQueue;
	/** 下载属性的 队列 */
	private DownloadQueue mDownloadRequestQueue;
	/** 单例模式的对象 */
	private static HttpQueue mHttpQueue = null;

	/** 提供一个单例模式的创建方法 */
	public static HttpQueue newHttpQueue() {
		// The instance is built on the first call and reused afterwards; nothing here resets it.
		if (mHttpQueue == null) {
			mHttpQueue = new HttpQueue();
		}
		return mHttpQueue;
	}

	/**
	 * 请求类型属性的队列
	 * 
	 * @param request
	 *            请求JSONObject 数据 格式
	 * @param listener
	 *            请求后的回调
	 */
	public void addJSONObject(Request<JSONObject> request, OnResponseListener listener) {
		addJSONObject(0, request, listener);

	}

	public void addJSONObject(int what, Request<JSONObject> request, OnResponseListener listener) {
		//加入请求
		getRequestQueue().add(what, request, listener);
	}

	/** 提供下载队列 */
	public void addDownloadRequest(DownloadRequest request, DownloadListener listener) {
		addDownloadRequest(0, request, listener);
	}

	public void addDownloadRequest(int what, DownloadRequest request, DownloadListener listener) {
		getDownloadRequestRequestQueue().add(what, request, listener);
	}

	/**
	 * 按照签名来取消一个请求队列
	 * 
	 * @param sign
	 */
	public void cancelRequest(Object sign) {
		// Matches the sign that HttpRequest sets through setCancelSign, so requests built with the
		// same sign are cancelled together.
		getRequestQueue().cancelBySign(sign);
	}

	/**
	 * 直接取消请求队列
	 */
	public void cancelRequestAll() {
		getRequestQueue().cancelAll();
	}

	/**
	 * 按照签名来取消一个下载队列
	 * 
	 * @param sign
	 */
	public void cancelDownloadQueue(Object sign) {
		getDownloadRequestRequestQueue().cancelBySign(sign);
	}

	/**
	 * 直接取消下载队列
	 */
	public void cancelDownloadAll() {
		getDownloadRequestRequestQueue().cancelAll();
	}

	/**
	 * 取消所有队列
	 */
	public void cancelAll() {
		// Because both getters create their queue lazily, cancelling everything also creates any
		// queue not used yet.
		getRequestQueue().cancelAll();
		getDownloadRequestRequestQueue().cancelAll();
	}

	/**
	 * 返回下载
	 */
	public DownloadQueue getDownloadRequestRequestQueue() {
		if (mDownloadRequestQueue == null) {
			// The 3 is the thread count NoHttp uses for this queue, so up to three downloads run
			// at once; the request queue below uses the same size.
			mDownloadRequestQueue = NoHttp.newDownloadQueue(3);
		}
		return mDownloadRequestQueue;
	}

	/** 返回请求队列 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = NoHttp.newRequestQueue(3);
		}
		return requestQueue;
	}

}
