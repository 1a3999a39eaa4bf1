/*
 * Encodes and decodes a push identity packet of type 9: an 8-byte packet id followed by appId,
 * clientId and token, each preceded by a one-byte length. decode reads the fields in order and
 * stops once bytes run out, leaving unread fields at their empty defaults. encode writes either
 * just id and appId, or all three strings.
 */
package com.igexin.push.protocol;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.igexin.base64.ByteUtils;

public final class PushPacket extends BasePacket
{
  public static final int HEADER_SIZE = 9;
  public String appId = "";
  public String clientId = "";
  public long packetId;
  public String token = "";

  public PushPacket()
  {
    super.type = 9;
  }

  /**
   * Uses the charset named by the string; any exception, such as an unsupported charset or an
   * offset and length running past the array, yields an empty string instead of propagating.
   */
  private static String readString(byte[] data, int offset, int length)
  {
    String result;
    try
    {
      result = new String(data, offset, length, H1e7ab8b2._se_v1("").intern());
      return result;
    }
    catch (Exception e)
    {
      result = "";
    }
    return result;
  }

  // Layout: 8-byte id, then up to three strings each prefixed by a one-byte length.
  @Override
  public final void decode(byte[] b)
  {
    this.packetId = ByteUtils.readLong(b, 0);
    int i = b.length;
    // Cursor starts just past the id and the appId length byte; for arrays of 8 bytes or fewer it
    // falls back to 8 so the later length checks fail.
    int oldI = 9;
    if (i > 8)
    {
      // Masked to read the length unsigned, 0 to 255: a byte of 0x85 gives 133, not -123.
      int j = b[8] & 0xFF;
      if (j > 0)
      {
        this.appId = readString(b, oldI, j);
        oldI += j;
      }
    }
    else
    {
      oldI = 8;
    }

    if (b.length > oldI)
    {
      // The cursor moves past the clientId length byte even when that length is 0, so the token
      // length is read from the next byte.
      int k = 1 + oldI;
      int l = b[oldI] & 0xFF;
      if (l > 0)
      {
        this.clientId = readString(b, k, l);
        oldI = k + l;
      }
      else
      {
        oldI = k;
      }
    }
    
    if (b.length > oldI)
    {
      int i1 = 1 + oldI;
      int i2 = b[oldI] & 0xFF;
      if (i2 > 0)
        this.token = readString(b, i1, i2);
    }
  }

  // Client id and token are only written when both are present.
  @Override
  public final byte[] encode()
  {
    byte[] result;
    if ((TextUtils.isEmpty(this.clientId)) || (TextUtils.isEmpty(this.token)))
    {
      byte[] appIdBytes = this.appId.getBytes();
      // Each length is cast to a single byte, so a string only decodes back correctly when its
      // encoded form is at most 255 bytes.
      result = new byte[8 + 1 + appIdBytes.length];
      ByteUtils.writeLong(this.packetId, result, 0);
      result[8] = (byte)appIdBytes.length;
      System.arraycopy(appIdBytes, 0, result, 9, appIdBytes.length);
    }
    else
    {
      byte[] appIdBytes = this.appId.getBytes();
      byte[] clientIdBytes = this.clientId.getBytes();
      byte[] tokenBytes = this.token.getBytes();
      // Example: appId "ab", clientId "c" and token "xyz" give 3 + 8 + 2 + 1 + 3 = 17 bytes, with
      // id at 0 to 7, length 2 at 8, appId at 9 to 10, length 1 at 11, clientId at 12, length 3 at
      // 13 and token at 14 to 16.
      result = new byte[3 + 8 + appIdBytes.length + clientIdBytes.length + tokenBytes.length];
      ByteUtils.writeLong(this.packetId, result, 0);
      result[8] = (byte)appIdBytes.length;
      System.arraycopy(appIdBytes, 0, result, 9, appIdBytes.length);
      int i = 9 + appIdBytes.length;
      int j = 1 + i;
      result[i] = (byte)clientIdBytes.length;
      System.arraycopy(clientIdBytes, 0, result, j, clientIdBytes.length);
      int k = j + clientIdBytes.length + 1;
      result[(k - 1)] = (byte)tokenBytes.length;
      System.arraycopy(tokenBytes, 0, result, k, tokenBytes.length);
    }
    return result;
  }
}
