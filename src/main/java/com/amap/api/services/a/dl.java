/*
 * Packs the product id, version, auth key, a value read from the context, the current time and an
 * optional token into one byte array. The constructor checks the auth key, and a(String) checks
 * and stores the token. a() then writes every field in a fixed order, so a(String) has to run
 * before it for the token to be included.
 */
package com.amap.api.services.a;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class dl
{
  private Context context;
  private String productId;
  private String productVersion;
  private String authKey;
  private String token;

  public dl(Context context, String productId, String productVersion, String authKey)
    throws bf
  {
    // Rejects a null or empty key, and any key longer than 256 characters.
    if ((TextUtils.isEmpty(authKey)) || (authKey.length() > 256)) {
      throw new bf("无效的参数 - IllegalArgumentException");
    }
    this.context = context.getApplicationContext();
    this.productId = productId;
    this.productVersion = productVersion;
    this.authKey = authKey;
  }

  public void a(String token) throws bf
  {
    if ((TextUtils.isEmpty(token)) || (token.length() > 65536)) {
      throw new bf("无效的参数 - IllegalArgumentException");
    }
    this.token = token;
  }

  /**
   * Writes the int big-endian, for example 0x01020304 becomes {1, 2, 3, 4}.
   */
  public byte[] a(int value) {
    byte[] bytes = new byte[4];
    bytes[0] = ((byte)(value >> 24 & 0xFF));
    bytes[1] = ((byte)(value >> 16 & 0xFF));
    bytes[2] = ((byte)(value >> 8 & 0xFF));
    bytes[3] = ((byte)(value & 0xFF));
    return bytes;
  }

  // Two-byte length of the stored token; the argument only decides whether it is written at all
  public byte[] b(String token) {
    if (TextUtils.isEmpty(token)) {
      return new byte[] { 0, 0 };
    }
    byte[] tokenBytes = bq.a(this.token);
    if (tokenBytes == null) {
      return new byte[] { 0, 0 };
    }
    return bq.a(tokenBytes.length, 2);
  }

  public byte[] a() {
    byte[] data = new byte[0];
    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream();
      bq.a(bos, this.productId);
      bq.a(bos, this.productVersion);
      bq.a(bos, this.authKey);
      bq.a(bos, String.valueOf(bk.r(this.context)));
      int currentTime = 0;
      try {
        // Seconds since the epoch, cut to an int; the value stays 0 if the clock call throws.
        currentTime = (int)(System.currentTimeMillis() / 1000L);
      } catch (Throwable t) {
      }
      bos.write(a(currentTime));
      // The token length comes before the token bytes so a reader can tell where the token ends.
      bos.write(b(this.token));
      bos.write(bq.a(this.token));
      data = bos.toByteArray();
    } catch (Throwable t) {
      // On any failure, data keeps its initial empty array, so the caller gets zero bytes.
      cf.c(t, "se", "tds");
    } finally {
      try {
        if (bos != null)
          bos.close();
      }
      catch (Throwable t2) {
        t2.printStackTrace();
      }
    }
    return data;
  }
}
