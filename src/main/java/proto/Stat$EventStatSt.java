package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EventStatStOrBuilder;
import com.google.protobuf.Parser;

public final class Stat$EventStatSt extends GeneratedMessageLite<Stat$EventStatSt, Stat$EventStatSt.EventStatStBuilder> implements EventStatStOrBuilder {
   public static final int DATA_FIELD_NUMBER = 9;
   public static final int DID_FIELD_NUMBER = 5;
   private static final Stat$EventStatSt DEFAULT_INSTANCE;
   public static final int EVENT_FIELD_NUMBER = 2;
   public static final int ID_FIELD_NUMBER = 1;
   public static final int MID_FIELD_NUMBER = 4;
   private static volatile Parser<Stat$EventStatSt> PARSER = null;
   public static final int PAGE_FIELD_NUMBER = 6;
   public static final int SRC_FIELD_NUMBER = 8;
   public static final int ST_FIELD_NUMBER = 7;
   public static final int TYPE_FIELD_NUMBER = 3;
   private int bitField0_;
   private long mid_;
   private long st_;
   private String id_ = "";
   private String event_ = "";
   private String type_ = "";
   private String did_ = "";
   private String page_ = "";
   private String src_ = "";
   private String data_ = "";

   static {
      Stat$EventStatSt instance = new Stat$EventStatSt();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(Stat$EventStatSt.class, instance);
   }

   private Stat$EventStatSt() {
   }

   public static Stat$EventStatSt defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void clearData() {
      this.bitField0_ &= -257;
      this.data_ = getDefaultInstance().getData();
   }

   private void clearDid() {
      this.bitField0_ &= -17;
      this.did_ = getDefaultInstance().getDid();
   }

   private void clearEvent() {
      this.bitField0_ &= -3;
      this.event_ = getDefaultInstance().getEvent();
   }

   private void clearId() {
      this.bitField0_ &= -2;
      this.id_ = getDefaultInstance().getId();
   }

   private void clearMid() {
      this.bitField0_ &= -9;
      this.mid_ = 0L;
   }

   private void clearPage() {
      this.bitField0_ &= -33;
      this.page_ = getDefaultInstance().getPage();
   }

   private void clearSrc() {
      this.bitField0_ &= -129;
      this.src_ = getDefaultInstance().getSrc();
   }

   private void clearSt() {
      this.bitField0_ &= -65;
      this.st_ = 0L;
   }

   private void clearType() {
      this.bitField0_ &= -5;
      this.type_ = getDefaultInstance().getType();
   }

   public static Stat$EventStatSt getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Stat$EventStatSt.EventStatStBuilder newBuilder() {
      return (Stat$EventStatSt.EventStatStBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Stat$EventStatSt parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static Stat$EventStatSt parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<Stat$EventStatSt> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setData(String value) {
      value.getClass();
      this.bitField0_ |= 256;
      this.data_ = value;
   }

   private void setDataBytes(ByteString value) {
      this.data_ = value.toStringUtf8();
      this.bitField0_ |= 256;
   }

   private void setDid(String value) {
      value.getClass();
      this.bitField0_ |= 16;
      this.did_ = value;
   }

   private void setDidBytes(ByteString value) {
      this.did_ = value.toStringUtf8();
      this.bitField0_ |= 16;
   }

   private void setEvent(String value) {
      value.getClass();
      this.bitField0_ |= 2;
      this.event_ = value;
   }

   private void setEventBytes(ByteString value) {
      this.event_ = value.toStringUtf8();
      this.bitField0_ |= 2;
   }

   private void setId(String value) {
      value.getClass();
      this.bitField0_ |= 1;
      this.id_ = value;
   }

   private void setIdBytes(ByteString value) {
      this.id_ = value.toStringUtf8();
      this.bitField0_ |= 1;
   }

   private void setMid(long value) {
      this.bitField0_ |= 8;
      this.mid_ = value;
   }

   private void setPage(String value) {
      value.getClass();
      this.bitField0_ |= 32;
      this.page_ = value;
   }

   private void setPageBytes(ByteString value) {
      this.page_ = value.toStringUtf8();
      this.bitField0_ |= 32;
   }

   private void setSrc(String value) {
      value.getClass();
      this.bitField0_ |= 128;
      this.src_ = value;
   }

   private void setSrcBytes(ByteString value) {
      this.src_ = value.toStringUtf8();
      this.bitField0_ |= 128;
   }

   private void setSt(long value) {
      this.bitField0_ |= 64;
      this.st_ = value;
   }

   private void setType(String value) {
      value.getClass();
      this.bitField0_ |= 4;
      this.type_ = value;
   }

   private void setTypeBytes(ByteString value) {
      this.type_ = value.toStringUtf8();
      this.bitField0_ |= 4;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Stat$EventStatSt();
      case NEW_BUILDER:
         return new Stat$EventStatSt.EventStatStBuilder((DefaultConstructorMarker)null);
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\t\0\u0001\u0001\t\t\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1002\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1002\u0006\b\u1008\u0007\t\u1008\b", new Object[]{"bitField0_", "id_", "event_", "type_", "mid_", "did_", "page_", "st_", "src_", "data_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Stat$EventStatSt> parser = PARSER;
         if (parser == null) {
            synchronized(Stat$EventStatSt.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public String getData() {
      return this.data_;
   }

   public ByteString getDataBytes() {
      return ByteString.copyFromUtf8(this.data_);
   }

   public String getDid() {
      return this.did_;
   }

   public ByteString getDidBytes() {
      return ByteString.copyFromUtf8(this.did_);
   }

   public String getEvent() {
      return this.event_;
   }

   public ByteString getEventBytes() {
      return ByteString.copyFromUtf8(this.event_);
   }

   public String getId() {
      return this.id_;
   }

   public ByteString getIdBytes() {
      return ByteString.copyFromUtf8(this.id_);
   }

   public long getMid() {
      return this.mid_;
   }

   public String getPage() {
      return this.page_;
   }

   public ByteString getPageBytes() {
      return ByteString.copyFromUtf8(this.page_);
   }

   public String getSrc() {
      return this.src_;
   }

   public ByteString getSrcBytes() {
      return ByteString.copyFromUtf8(this.src_);
   }

   public long getSt() {
      return this.st_;
   }

   public String getType() {
      return this.type_;
   }

   public ByteString getTypeBytes() {
      return ByteString.copyFromUtf8(this.type_);
   }

   public boolean hasData() {
      boolean present;
      if ((this.bitField0_ & 256) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasDid() {
      boolean present;
      if ((this.bitField0_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasEvent() {
      boolean present;
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasId() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMid() {
      boolean present;
      if ((this.bitField0_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasPage() {
      boolean present;
      if ((this.bitField0_ & 32) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSrc() {
      boolean present;
      if ((this.bitField0_ & 128) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasSt() {
      boolean present;
      if ((this.bitField0_ & 64) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasType() {
      boolean present;
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static Stat$EventStatSt.EventStatStBuilder newBuilder(Stat$EventStatSt st) {
      return (Stat$EventStatSt.EventStatStBuilder)DEFAULT_INSTANCE.createBuilder(st);
   }

   public static Stat$EventStatSt parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static Stat$EventStatSt parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
   }

   public static Stat$EventStatSt parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Stat$EventStatSt parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Stat$EventStatSt parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Stat$EventStatSt parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Stat$EventStatSt parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static Stat$EventStatSt parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static Stat$EventStatSt parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Stat$EventStatSt parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static final class EventStatStBuilder extends GeneratedMessageLite.Builder<Stat$EventStatSt, Stat$EventStatSt.EventStatStBuilder> implements EventStatStOrBuilder {
      public EventStatStBuilder() {
         super(Stat$EventStatSt.defaultInstance());
      }

      public EventStatStBuilder(DefaultConstructorMarker marker) {
         this();
      }
   }
}
