/*
 * Mutable record of one request's outcome: the status code as a string, the host, the URL, the
 * elapsed time, and whether the connection used an IP from HttpDns. Variable creates one instance
 * and has no setter to replace it, so its fields hold whatever values were set last.
 */
package com.obvivex.yokasdk.data;

/**
 * 一次请求的耗时统计
 */
public class UploadData {

	// http状态码，异常时为"0"
	private String responseCode;
	private String host;
	private String url;
	private long requestTime;
	// 是否通过HttpDns的ip连接
	private boolean connectWithIpOfHttpDns;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public boolean isConnectWithIpOfHttpDns() {
		return connectWithIpOfHttpDns;
	}

	public void setConnectWithIpOfHttpDns(boolean connectWithIpOfHttpDns) {
		this.connectWithIpOfHttpDns = connectWithIpOfHttpDns;
	}
}
