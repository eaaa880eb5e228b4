package com.amap.api.services.a;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class dl
{
  private Context a;
  private String c;
  private String d;
  private String b;
  private String e;

  public dl(Context context, String productId, String productVersion, String authKey)
    throws bf
  {
    if ((TextUtils.isEmpty(authKey)) || (authKey.length() > 256)) {
      throw new bf("无效的参数 - IllegalArgumentException");
    }
    this.a = context.getApplicationContext();
    this.c = productId;
    this.d = productVersion;
    this.b = authKey;
  }

  public void a(String token) throws bf
  {
    if ((TextUtils.isEmpty(token)) || (token.length() > 65536)) {
      throw new bf("无效的参数 - IllegalArgumentException");
    }
    this.e = token;
  }

  public byte[] a(int value) {
    int src = value;
    byte[] b = new byte[4];
    b[0] = ((byte)(src >> 24 & 0xFF));
    b[1] = ((byte)(src >> 16 & 0xFF));
    b[2] = ((byte)(src >> 8 & 0xFF));
    b[3] = ((byte)(src & 0xFF));
    return b;
  }

  // Two-byte length of the stored token; the argument only decides whether it is written at all
  public byte[] b(String token) {
    if (TextUtils.isEmpty(token)) {
      return new byte[] { 0, 0 };
    }
    byte[] dst = bq.a(this.e);
    if (dst == null) {
      return new byte[] { 0, 0 };
    }
    return bq.a(dst.length, 2);
  }

  public byte[] a() {
    byte[] data = new byte[0];
    ByteArrayOutputStream bos = null;
    try {
      bos = new ByteArrayOutputStream();
      bq.a(bos, this.c);
      bq.a(bos, this.d);
      bq.a(bos, this.b);
      bq.a(bos, String.valueOf(bk.r(this.a)));
      int currentTime = 0;
      try {
        currentTime = (int)(System.currentTimeMillis() / 1000L);
      } catch (Throwable t) {
      }
      bos.write(a(currentTime));
      bos.write(b(this.e));
      bos.write(bq.a(this.e));
      data = bos.toByteArray();
    } catch (Throwable t) {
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
