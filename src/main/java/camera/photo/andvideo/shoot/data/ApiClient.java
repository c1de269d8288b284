/*
 * Sends one URL-encoded form POST over HttpURLConnection and returns the reply body as a string.
 * Callers pass parallel name and value lists plus two header values. Any exception from encoding,
 * connecting, writing or reading is swallowed and becomes "", so a failed request looks the same
 * as an empty reply.
 */
package camera.photo.andvideo.shoot.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ApiClient {
    public Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    // POSTs names[i]=values[i] as a URL-encoded form and returns the reply body, or "" on failure.
    public String postRequest(String url, ArrayList<String> names, ArrayList<String> values, String key, String sixRandom) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // names and values are parallel lists, and values must be at least as long as names,
            // or get(i) throws and the call returns "". For example, names [a, b] with values [1,
            // "x y"] gives "a=1&b=x+y".
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
            // A malformed url throws here, before any connection exists, so connection stays null
            // for the finally block.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, or that call fails.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The key and sixRandom strings travel as the request headers key and sixrandom, never
            // in the form body.
            connection.setRequestProperty("key", key);
            connection.setRequestProperty("sixrandom", sixRandom);
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Opening the input stream is what completes the exchange. HttpURLConnection throws
            // here for error statuses of 400 and up, so those replies also end as "".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1, so a body of any length is gathered.
            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // chunks is not corrupted.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs after success and failure alike, and is skipped only when opening never got as
            // far as a connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
