package com.teldalia.byelone.uitls;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.Url;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OSS credentials from the backend (c/common/uploadToken), fetched on the SDK's thread when the
 * cached token is missing or about to expire. The request carries the stored token like RxParam.
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        String ppu = SP.Instance().loadString(SP.PPU);
        Request request = new Request.Builder()
                .url(MyApplication.baseUrl + Url.ossToken)
                .header("ppu", ppu)
                .header("cookie", "clientType=app;ostype=android;sdkVersion=" + APPUtils.getAppVersion(MyApplication.Instance()) + ";" + "ppu=" + ppu)
                .build();
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            JSONObject body = new JSONObject(response.body().string());
            if (body.optInt("code") != 1) {
                throw new ClientException("uploadToken: " + body.optString("msg"));
            }
            // content may come as an object or as a JSON string.
            Object content = body.get("content");
            JSONObject c = content instanceof JSONObject ? (JSONObject) content : new JSONObject(content.toString());
            return new OSSFederationToken(c.getString("accessKeyId"), c.getString("accessKeySecret"),
                    c.getString("securityToken"), c.getLong("expiration"));
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }
}
