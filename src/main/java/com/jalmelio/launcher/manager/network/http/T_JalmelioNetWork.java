/*
 * Sends blocking HTTP requests and hands the answer to a parser. requestCommonContent wraps a GET;
 * execute sends any request, checks the status and returns the text; the given parser turns that
 * text into a bean. execute is package-private and static, so T_PostMobileAgent reuses it for its
 * POSTs. A new client is built on every call, so requests share no state.
 */
package com.jalmelio.launcher.manager.network.http;

import com.jalmelio.launcher.manager.classInterface.T_BeanInterface;
import com.jalmelio.launcher.manager.network.error.T_JalmelioCredentialsException;
import com.jalmelio.launcher.manager.network.error.T_JalmelioException;
import com.jalmelio.launcher.manager.parsers.T_BaseParser;
import com.jalmelio.launcher.manager.util.T_Elog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Requests to the theme server: a GET whose JSON answer a parser turns into a bean.
 */
public class T_JalmelioNetWork {

	public T_JalmelioNetWork() {
	}

	/**
	 * GETs url and parses the answer. An unreachable host or a timeout throws IOException, a
	 * refused login T_JalmelioCredentialsException, any other status but 200 T_JalmelioException,
	 * and an answer the parser cannot read T_JalmeLioParseException.
	 */
	public T_BeanInterface requestCommonContent(String url, T_BaseParser<? extends T_BeanInterface> parser)
			throws IOException, T_JalmelioException {
		// The parser's String overload also checks the code inside the JSON, so an HTTP 200 answer
		// with an error code in its body still fails there.
		return parser.parse(execute(new HttpGet(url)));
	}

	/**
	 * Sends the request with 8 s timeouts and returns the body of a 200 answer as UTF-8 text.
	 */
	static String execute(HttpUriRequest request) throws IOException, T_JalmelioException {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 8000);
		// The socket timeout limits each wait for data, not the whole download, so a slow but
		// steady answer can take longer than 8 s.
		HttpConnectionParams.setSoTimeout(client.getParams(), 8000);
		HttpResponse response = client.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// The body is read before the status check, so it is consumed for every answer. A missing
		// entity reads as an empty string.
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		T_Elog.i("jalmelio", request.getURI() + " " + status);
		// Credentials are tested first because the next branch would otherwise take 401 and 403
		// too. For example, 404 falls through to the general exception with the message "404 "
		// plus the URI.
		if (status == 401 || status == 403) {
			throw new T_JalmelioCredentialsException(status + " " + request.getURI());
		} else if (status != 200) {
			throw new T_JalmelioException(status + " " + request.getURI());
		}
		return body;
	}
}
