package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.NativeInit;

public final class a {
   @Deprecated
   public final long f;
   public final int j;
   public final byte[] d;
   public final int c;
   public final Map<String, String> e;
   public final String i;
   public final long h;
   public final long g;
   public final Object k;
   public final Uri a;
   public final long b;

   static {
      NativeInit.init(H1e7ab8b2._se_v1("").intern());
   }

   public a(Uri uri) {
      this(uri, 0L, -1L);
   }

   public a(Uri uri, long uriPosition, int httpMethod, byte[] httpBody, Map<String, String> httpRequestHeaders, long position, long length, String key, int flags, Object tag) {
      long absolutePosition = uriPosition + position;
      boolean valid;
      if (absolutePosition >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      if (position >= 0L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      // a length of -1 means "unbounded"
      if (length > 0L || length == -1L) {
         valid = true;
      } else {
         valid = false;
      }

      Preconditions.checkArgument(valid);
      this.a = uri;
      this.b = uriPosition;
      this.c = httpMethod;
      if (httpBody != null && httpBody.length != 0) {
         this.d = httpBody;
      } else {
         this.d = null;
      }

      this.e = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
      this.g = position;
      this.f = absolutePosition;
      this.h = length;
      this.i = key;
      this.j = flags;
      this.k = tag;
   }

   public a(Uri uri, long position, long length) {
      this(uri, 0L, 1, (byte[])null, Collections.emptyMap(), position, length, (String)null, 0, (Object)null);
   }

   public static String c(int method) {
      if (method != 1) {
         if (method != 2) {
            if (method == 3) {
               return H1e7ab8b2._se_v1("").intern();
            }

            throw new IllegalStateException();
         } else {
            return H1e7ab8b2._se_v1("").intern();
         }
      } else {
         return H1e7ab8b2._se_v1("").intern();
      }
   }

   public com.google.android.exoplayer2.upstream.a.b a() {
      return new com.google.android.exoplayer2.upstream.a.b(this);
   }

   public final String b() {
      return c(this.c);
   }

   public boolean d(int flag) {
      boolean set;
      if ((this.j & flag) == flag) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public a e(long offset) {
      long currentLength = this.h;
      long remaining = -1L;
      if (currentLength != -1L) {
         remaining = currentLength - offset;
      }

      return this.f(offset, remaining);
   }

   public a f(long offset, long length) {
      return offset == 0L && this.h == length ? this : new a(this.a, this.b, this.c, this.d, this.e, this.g + offset, length, this.i, this.j, this.k);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.b());
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.a);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.g);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.h);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.i);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.j);
      builder.append(H1e7ab8b2._se_v1("").intern());
      return builder.toString();
   }

   public static final class b {
      public long b;
      public int i;
      public byte[] d;
      public int c = 1;
      public Map<String, String> e = Collections.emptyMap();
      public String h;
      public long g = -1L;
      public long f;
      public Object j;
      public Uri a;

      public b() {
      }

      public b(a request) {
         this.a = request.a;
         this.b = request.b;
         this.c = request.c;
         this.d = request.d;
         this.e = request.e;
         this.f = request.g;
         this.g = request.h;
         this.h = request.i;
         this.i = request.j;
         this.j = request.k;
      }

      public a a() {
         Preconditions.checkNotNull(this.a, H1e7ab8b2._se_v1("").intern());
         return new a(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, this.j);
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b b(int flags) {
         this.i = flags;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b c(byte[] httpBody) {
         this.d = httpBody;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b d(int httpMethod) {
         this.c = httpMethod;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b e(Map<String, String> httpRequestHeaders) {
         this.e = httpRequestHeaders;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b f(String key) {
         this.h = key;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b g(long length) {
         this.g = length;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b h(long position) {
         this.f = position;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b i(Uri uri) {
         this.a = uri;
         return this;
      }

      @CanIgnoreReturnValue
      public com.google.android.exoplayer2.upstream.a.b j(String uriString) {
         this.a = Uri.parse(uriString);
         return this;
      }
   }
}
