/*
 * Describes one read of a resource as an immutable value: uri, byte offset and length, HTTP
 * method, body and headers, cache key, flags and a free-form object. The main constructor checks
 * the offsets and the length, stores an empty body as null and freezes the headers. The short
 * constructors, subrange and Builder.build all end in that constructor, so every instance passes
 * those checks. buildUpon copies a spec into a mutable Builder so that some fields can be changed
 * before rebuilding.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.google.common.base.Preconditions;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.NativeInit;

public final class DataSpec {
   /**
    * Always uriPositionOffset plus position, set together with them by the constructor.
    */
   @Deprecated
   public final long absoluteStreamPosition;
   public final int flags;
   public final byte[] httpBody;
   public final int httpMethod;
   public final Map<String, String> httpRequestHeaders;
   public final String key;
   public final long length;
   public final long position;
   public final Object customData;
   public final Uri uri;
   /**
    * Start of the uri's data within a larger stream; subrange keeps this value and moves only
    * position.
    */
   public final long uriPositionOffset;

   static {
      NativeInit.init(H1e7ab8b2._se_v1("").intern());
   }

   public DataSpec(Uri uri) {
      this(uri, 0L, -1L);
   }

   public DataSpec(Uri uri, long uriPosition, int httpMethod, byte[] httpBody, Map<String, String> httpRequestHeaders, long position, long length, String key, int flags, Object tag) {
      // Example: uriPosition 100 with position -10 passes this first check with a sum of 90, but
      // the next check rejects the negative position.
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

      // So a length of 0, or any negative length other than -1, throws IllegalArgumentException.
      Preconditions.checkArgument(valid);
      this.uri = uri;
      this.uriPositionOffset = uriPosition;
      this.httpMethod = httpMethod;
      // An empty body is stored as null, so readers need only a null check.
      if (httpBody != null && httpBody.length != 0) {
         this.httpBody = httpBody;
      } else {
         this.httpBody = null;
      }

      // Copied and then wrapped, so later changes to the caller's map never reach this spec; a
      // null map throws NullPointerException here.
      this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(httpRequestHeaders));
      this.position = position;
      this.absoluteStreamPosition = absolutePosition;
      this.length = length;
      this.key = key;
      this.flags = flags;
      this.customData = tag;
   }

   public DataSpec(Uri uri, long position, long length) {
      // Method 1 is the same default that the Builder uses.
      this(uri, 0L, 1, null, Collections.emptyMap(), position, length, null, 0, null);
   }

   public static String getStringForHttpMethod(int method) {
      // Only methods 1, 2 and 3 have a name; any other value throws IllegalStateException, and so
      // do getHttpMethodString and toString.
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

   public Builder buildUpon() {
      return new Builder(this);
   }

   public final String getHttpMethodString() {
      return getStringForHttpMethod(this.httpMethod);
   }

   public boolean isFlagSet(int flag) {
      boolean set;
      // Every bit of flag must be set: with flags 6 (binary 110), flag 2 gives true and flag 3
      // gives false, and flag 0 always gives true.
      if ((this.flags & flag) == flag) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public DataSpec subrange(long offset) {
      long currentLength = this.length;
      long remaining = -1L;
      // Example: length 100 with offset 30 leaves 70, while an unbounded length stays -1; an
      // offset equal to the length leaves 0, which the constructor rejects.
      if (currentLength != -1L) {
         remaining = currentLength - offset;
      }

      return this.subrange(offset, remaining);
   }

   public DataSpec subrange(long offset, long length) {
      // Returns this for a zero offset with the same length; otherwise position, and with it
      // absoluteStreamPosition, moves by offset.
      return offset == 0L && this.length == length ? this : new DataSpec(this.uri, this.uriPositionOffset, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position + offset, length, this.key, this.flags, this.customData);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.getHttpMethodString());
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.uri);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.position);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.length);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.key);
      builder.append(H1e7ab8b2._se_v1("").intern());
      builder.append(this.flags);
      builder.append(H1e7ab8b2._se_v1("").intern());
      return builder.toString();
   }

   /**
    * Mutable staging for a DataSpec; the setters do no checking, so bad values fail only in build.
    */
   public static final class Builder {
      public long uriPositionOffset;
      public int flags;
      public byte[] httpBody;
      public int httpMethod = 1;
      public Map<String, String> httpRequestHeaders = Collections.emptyMap();
      public String key;
      /**
       * Unbounded by default; set a positive length to bound the read.
       */
      public long length = -1L;
      public long position;
      public Object customData;
      public Uri uri;

      public Builder() {
      }

      /**
       * Takes the spec's already frozen header map; build copies it again.
       */
      public Builder(DataSpec request) {
         this.uri = request.uri;
         this.uriPositionOffset = request.uriPositionOffset;
         this.httpMethod = request.httpMethod;
         this.httpBody = request.httpBody;
         this.httpRequestHeaders = request.httpRequestHeaders;
         this.position = request.position;
         this.length = request.length;
         this.key = request.key;
         this.flags = request.flags;
         this.customData = request.customData;
      }

      public DataSpec build() {
         // A missing uri fails here first with NullPointerException; every other check runs in the
         // constructor.
         Preconditions.checkNotNull(this.uri, H1e7ab8b2._se_v1("").intern());
         return new DataSpec(this.uri, this.uriPositionOffset, this.httpMethod, this.httpBody, this.httpRequestHeaders, this.position, this.length, this.key, this.flags, this.customData);
      }

      @CanIgnoreReturnValue
      public Builder setFlags(int flags) {
         this.flags = flags;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setHttpBody(byte[] httpBody) {
         this.httpBody = httpBody;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setHttpMethod(int httpMethod) {
         this.httpMethod = httpMethod;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setHttpRequestHeaders(Map<String, String> httpRequestHeaders) {
         // Passing null here makes build throw at the constructor's header copy.
         this.httpRequestHeaders = httpRequestHeaders;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setKey(String key) {
         this.key = key;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setLength(long length) {
         this.length = length;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setPosition(long position) {
         this.position = position;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setUri(Uri uri) {
         this.uri = uri;
         return this;
      }

      @CanIgnoreReturnValue
      public Builder setUri(String uriString) {
         this.uri = Uri.parse(uriString);
         return this;
      }
   }
}
