package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EventStatStOrBuilder;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Stat$EventStatAction extends GeneratedMessageLite<Stat$EventStatAction, Stat$EventStatAction.EventStatActionBuilder> implements MessageLiteOrBuilder {
   public static final int ADDRSHORT_FIELD_NUMBER = 20;
   public static final int APPOS_FIELD_NUMBER = 13;
   public static final int APPVER_FIELD_NUMBER = 3;
   public static final int APP_FIELD_NUMBER = 2;
   public static final int CHAN_FIELD_NUMBER = 8;
   public static final int CNDSPEED_FIELD_NUMBER = 17;
   private static final Stat$EventStatAction DEFAULT_INSTANCE;
   public static final int DEVID_FIELD_NUMBER = 5;
   public static final int DEVTYPE_FIELD_NUMBER = 4;
   public static final int GPSADID_FIELD_NUMBER = 14;
   public static final int IDFA_FIELD_NUMBER = 21;
   public static final int ISPSRV_FIELD_NUMBER = 19;
   public static final int ISP_FIELD_NUMBER = 18;
   public static final int LANG_FIELD_NUMBER = 11;
   public static final int LAT_FIELD_NUMBER = 15;
   public static final int LIST_FIELD_NUMBER = 23;
   public static final int LNG_FIELD_NUMBER = 16;
   public static final int LOCATION_FIELD_NUMBER = 24;
   public static final int MEMID_FIELD_NUMBER = 7;
   public static final int MF_FIELD_NUMBER = 22;
   public static final int MODEL_FIELD_NUMBER = 10;
   public static final int NETTYPE_FIELD_NUMBER = 6;
   private static volatile Parser<Stat$EventStatAction> PARSER = null;
   public static final int PKG_FIELD_NUMBER = 12;
   public static final int TIMESTAMP_FIELD_NUMBER = 9;
   public static final int TOKEN_FIELD_NUMBER = 1;
   private long appOs_;
   private int bitField0_;
   private long cndSpeed_;
   private int devType_;
   private float lat_;
   private float lng_;
   private Stat$EventStatAction.LocationInfo location_;
   private long memId_;
   private int netType_;
   private long timestamp_;
   private String token_ = "";
   private String app_ = "";
   private String appVer_ = "";
   private String devId_ = "";
   private String chan_ = "";
   private String model_ = "";
   private String lang_ = "";
   private String pkg_ = "";
   private String gpsAdid_ = "";
   private String isp_ = "";
   private String ispSrv_ = "";
   private String addrShort_ = "";
   private String idfa_ = "";
   private String mF_ = "";
   private Internal.ProtobufList<Stat$EventStatSt> list_;

   static {
      Stat$EventStatAction instance = new Stat$EventStatAction();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(Stat$EventStatAction.class, instance);
   }

   private Stat$EventStatAction() {
      this.list_ = emptyProtobufList();
   }

   // Static setters through which the builder writes to its instance.
   public static void accessAddList(Stat$EventStatAction action, Stat$EventStatSt st) {
      action.addList(st);
   }

   public static void accessSetApp(Stat$EventStatAction action, String value) {
      action.setApp(value);
   }

   public static void accessSetAppOs(Stat$EventStatAction action, long value) {
      action.setAppOs(value);
   }

   public static void accessSetAppVer(Stat$EventStatAction action, String value) {
      action.setAppVer(value);
   }

   public static void accessSetChan(Stat$EventStatAction action, String value) {
      action.setChan(value);
   }

   public static void accessSetDevId(Stat$EventStatAction action, String value) {
      action.setDevId(value);
   }

   public static void accessSetDevType(Stat$EventStatAction action, int value) {
      action.setDevType(value);
   }

   public static void accessSetGpsAdid(Stat$EventStatAction action, String value) {
      action.setGpsAdid(value);
   }

   public static void accessSetLang(Stat$EventStatAction action, String value) {
      action.setLang(value);
   }

   public static void accessSetMF(Stat$EventStatAction action, String value) {
      action.setMF(value);
   }

   public static void accessSetMemId(Stat$EventStatAction action, long value) {
      action.setMemId(value);
   }

   public static void accessSetModel(Stat$EventStatAction action, String value) {
      action.setModel(value);
   }

   public static void accessSetNetType(Stat$EventStatAction action, int value) {
      action.setNetType(value);
   }

   public static void accessSetPkg(Stat$EventStatAction action, String value) {
      action.setPkg(value);
   }

   public static void accessSetTimestamp(Stat$EventStatAction action, long value) {
      action.setTimestamp(value);
   }

   public static void accessSetToken(Stat$EventStatAction action, String value) {
      action.setToken(value);
   }

   public static Stat$EventStatAction defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void addList(Stat$EventStatSt st) {
      st.getClass();
      this.ensureListIsMutable();
      this.list_.add(st);
   }

   private void addList(int index, Stat$EventStatSt st) {
      st.getClass();
      this.ensureListIsMutable();
      this.list_.add(index, st);
   }

   private void addAllList(Iterable<? extends Stat$EventStatSt> values) {
      this.ensureListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(values, this.list_);
   }

   private void clearAddrShort() {
      this.bitField0_ &= -524289;
      this.addrShort_ = getDefaultInstance().getAddrShort();
   }

   private void clearApp() {
      this.bitField0_ &= -3;
      this.app_ = getDefaultInstance().getApp();
   }

   private void clearAppOs() {
      this.bitField0_ &= -4097;
      this.appOs_ = 0L;
   }

   private void clearAppVer() {
      this.bitField0_ &= -5;
      this.appVer_ = getDefaultInstance().getAppVer();
   }

   private void clearChan() {
      this.bitField0_ &= -129;
      this.chan_ = getDefaultInstance().getChan();
   }

   private void clearCndSpeed() {
      this.bitField0_ &= -65537;
      this.cndSpeed_ = 0L;
   }

   private void clearDevId() {
      this.bitField0_ &= -17;
      this.devId_ = getDefaultInstance().getDevId();
   }

   private void clearDevType() {
      this.bitField0_ &= -9;
      this.devType_ = 0;
   }

   private void clearGpsAdid() {
      this.bitField0_ &= -8193;
      this.gpsAdid_ = getDefaultInstance().getGpsAdid();
   }

   private void clearIdfa() {
      this.bitField0_ &= -1048577;
      this.idfa_ = getDefaultInstance().getIdfa();
   }

   private void clearIsp() {
      this.bitField0_ &= -131073;
      this.isp_ = getDefaultInstance().getIsp();
   }

   private void clearIspSrv() {
      this.bitField0_ &= -262145;
      this.ispSrv_ = getDefaultInstance().getIspSrv();
   }

   private void clearLang() {
      this.bitField0_ &= -1025;
      this.lang_ = getDefaultInstance().getLang();
   }

   private void clearLat() {
      this.bitField0_ &= -16385;
      this.lat_ = 0.0F;
   }

   private void clearList() {
      this.list_ = emptyProtobufList();
   }

   private void clearLng() {
      this.bitField0_ &= -32769;
      this.lng_ = 0.0F;
   }

   private void clearLocation() {
      this.bitField0_ &= -4194305;
      this.location_ = null;
   }

   private void clearMF() {
      this.bitField0_ &= -2097153;
      this.mF_ = getDefaultInstance().getMF();
   }

   private void clearMemId() {
      this.bitField0_ &= -65;
      this.memId_ = 0L;
   }

   private void clearModel() {
      this.bitField0_ &= -513;
      this.model_ = getDefaultInstance().getModel();
   }

   private void clearNetType() {
      this.bitField0_ &= -33;
      this.netType_ = 0;
   }

   private void clearPkg() {
      this.bitField0_ &= -2049;
      this.pkg_ = getDefaultInstance().getPkg();
   }

   private void clearTimestamp() {
      this.bitField0_ &= -257;
      this.timestamp_ = 0L;
   }

   private void clearToken() {
      this.bitField0_ &= -2;
      this.token_ = getDefaultInstance().getToken();
   }

   private void ensureListIsMutable() {
      Internal.ProtobufList<Stat$EventStatSt> list = this.list_;
      if (!list.isModifiable()) {
         this.list_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   public static Stat$EventStatAction getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeLocation(Stat$EventStatAction.LocationInfo value) {
      value.getClass();
      Stat$EventStatAction.LocationInfo current = this.location_;
      if (current != null && current != Stat$EventStatAction.LocationInfo.getDefaultInstance()) {
         this.location_ = (Stat$EventStatAction.LocationInfo)((Stat$EventStatAction.LocationInfo.LocationInfoBuilder)Stat$EventStatAction.LocationInfo.newBuilder(this.location_).mergeFrom(value)).buildPartial();
      } else {
         this.location_ = value;
      }

      this.bitField0_ |= 4194304;
   }

   public static Stat$EventStatAction.EventStatActionBuilder newBuilder() {
      return (Stat$EventStatAction.EventStatActionBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Stat$EventStatAction parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static Stat$EventStatAction parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static Parser<Stat$EventStatAction> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeList(int index) {
      this.ensureListIsMutable();
      this.list_.remove(index);
   }

   private void setAddrShort(String value) {
      value.getClass();
      this.bitField0_ |= 524288;
      this.addrShort_ = value;
   }

   private void setAddrShortBytes(ByteString value) {
      this.addrShort_ = value.toStringUtf8();
      this.bitField0_ |= 524288;
   }

   private void setApp(String value) {
      value.getClass();
      this.bitField0_ |= 2;
      this.app_ = value;
   }

   private void setAppBytes(ByteString value) {
      this.app_ = value.toStringUtf8();
      this.bitField0_ |= 2;
   }

   private void setAppOs(long value) {
      this.bitField0_ |= 4096;
      this.appOs_ = value;
   }

   private void setAppVer(String value) {
      value.getClass();
      this.bitField0_ |= 4;
      this.appVer_ = value;
   }

   private void setAppVerBytes(ByteString value) {
      this.appVer_ = value.toStringUtf8();
      this.bitField0_ |= 4;
   }

   private void setChan(String value) {
      value.getClass();
      this.bitField0_ |= 128;
      this.chan_ = value;
   }

   private void setChanBytes(ByteString value) {
      this.chan_ = value.toStringUtf8();
      this.bitField0_ |= 128;
   }

   private void setCndSpeed(long value) {
      this.bitField0_ |= 65536;
      this.cndSpeed_ = value;
   }

   private void setDevId(String value) {
      value.getClass();
      this.bitField0_ |= 16;
      this.devId_ = value;
   }

   private void setDevIdBytes(ByteString value) {
      this.devId_ = value.toStringUtf8();
      this.bitField0_ |= 16;
   }

   private void setDevType(int value) {
      this.bitField0_ |= 8;
      this.devType_ = value;
   }

   private void setGpsAdid(String value) {
      value.getClass();
      this.bitField0_ |= 8192;
      this.gpsAdid_ = value;
   }

   private void setGpsAdidBytes(ByteString value) {
      this.gpsAdid_ = value.toStringUtf8();
      this.bitField0_ |= 8192;
   }

   private void setIdfa(String value) {
      value.getClass();
      this.bitField0_ |= 1048576;
      this.idfa_ = value;
   }

   private void setIdfaBytes(ByteString value) {
      this.idfa_ = value.toStringUtf8();
      this.bitField0_ |= 1048576;
   }

   private void setIsp(String value) {
      value.getClass();
      this.bitField0_ |= 131072;
      this.isp_ = value;
   }

   private void setIspBytes(ByteString value) {
      this.isp_ = value.toStringUtf8();
      this.bitField0_ |= 131072;
   }

   private void setIspSrv(String value) {
      value.getClass();
      this.bitField0_ |= 262144;
      this.ispSrv_ = value;
   }

   private void setIspSrvBytes(ByteString value) {
      this.ispSrv_ = value.toStringUtf8();
      this.bitField0_ |= 262144;
   }

   private void setLang(String value) {
      value.getClass();
      this.bitField0_ |= 1024;
      this.lang_ = value;
   }

   private void setLangBytes(ByteString value) {
      this.lang_ = value.toStringUtf8();
      this.bitField0_ |= 1024;
   }

   private void setLat(float value) {
      this.bitField0_ |= 16384;
      this.lat_ = value;
   }

   private void setList(int index, Stat$EventStatSt st) {
      st.getClass();
      this.ensureListIsMutable();
      this.list_.set(index, st);
   }

   private void setLng(float value) {
      this.bitField0_ |= 32768;
      this.lng_ = value;
   }

   private void setLocation(Stat$EventStatAction.LocationInfo value) {
      value.getClass();
      this.location_ = value;
      this.bitField0_ |= 4194304;
   }

   private void setMF(String value) {
      value.getClass();
      this.bitField0_ |= 2097152;
      this.mF_ = value;
   }

   private void setMFBytes(ByteString value) {
      this.mF_ = value.toStringUtf8();
      this.bitField0_ |= 2097152;
   }

   private void setMemId(long value) {
      this.bitField0_ |= 64;
      this.memId_ = value;
   }

   private void setModel(String value) {
      value.getClass();
      this.bitField0_ |= 512;
      this.model_ = value;
   }

   private void setModelBytes(ByteString value) {
      this.model_ = value.toStringUtf8();
      this.bitField0_ |= 512;
   }

   private void setNetType(int value) {
      this.bitField0_ |= 32;
      this.netType_ = value;
   }

   private void setPkg(String value) {
      value.getClass();
      this.bitField0_ |= 2048;
      this.pkg_ = value;
   }

   private void setPkgBytes(ByteString value) {
      this.pkg_ = value.toStringUtf8();
      this.bitField0_ |= 2048;
   }

   private void setTimestamp(long value) {
      this.bitField0_ |= 256;
      this.timestamp_ = value;
   }

   private void setToken(String value) {
      value.getClass();
      this.bitField0_ |= 1;
      this.token_ = value;
   }

   private void setTokenBytes(ByteString value) {
      this.token_ = value.toStringUtf8();
      this.bitField0_ |= 1;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Stat$EventStatAction();
      case NEW_BUILDER:
         return new Stat$EventStatAction.EventStatActionBuilder((DefaultConstructorMarker)null);
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0018\0\u0001\u0001\u0018\u0018\0\u0001\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1004\u0003\u0005\u1008\u0004\u0006\u1004\u0005\u0007\u1002\u0006\b\u1008\u0007\t\u1002\b\n\u1008\t\u000b\u1008\n\f\u1008\u000b\r\u1002\f\u000e\u1008\r\u000f\u1001\u000e\u0010\u1001\u000f\u0011\u1002\u0010\u0012\u1008\u0011\u0013\u1008\u0012\u0014\u1008\u0013\u0015\u1008\u0014\u0016\u1008\u0015\u0017\u001b\u0018\u1009\u0016", new Object[]{"bitField0_", "token_", "app_", "appVer_", "devType_", "devId_", "netType_", "memId_", "chan_", "timestamp_", "model_", "lang_", "pkg_", "appOs_", "gpsAdid_", "lat_", "lng_", "cndSpeed_", "isp_", "ispSrv_", "addrShort_", "idfa_", "mF_", "list_", Stat$EventStatSt.class, "location_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Stat$EventStatAction> parser = PARSER;
         if (parser == null) {
            synchronized(Stat$EventStatAction.class) {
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

   public String getAddrShort() {
      return this.addrShort_;
   }

   public ByteString getAddrShortBytes() {
      return ByteString.copyFromUtf8(this.addrShort_);
   }

   public String getApp() {
      return this.app_;
   }

   public ByteString getAppBytes() {
      return ByteString.copyFromUtf8(this.app_);
   }

   public long getAppOs() {
      return this.appOs_;
   }

   public String getAppVer() {
      return this.appVer_;
   }

   public ByteString getAppVerBytes() {
      return ByteString.copyFromUtf8(this.appVer_);
   }

   public String getChan() {
      return this.chan_;
   }

   public ByteString getChanBytes() {
      return ByteString.copyFromUtf8(this.chan_);
   }

   public long getCndSpeed() {
      return this.cndSpeed_;
   }

   public String getDevId() {
      return this.devId_;
   }

   public ByteString getDevIdBytes() {
      return ByteString.copyFromUtf8(this.devId_);
   }

   public int getDevType() {
      return this.devType_;
   }

   public String getGpsAdid() {
      return this.gpsAdid_;
   }

   public ByteString getGpsAdidBytes() {
      return ByteString.copyFromUtf8(this.gpsAdid_);
   }

   public String getIdfa() {
      return this.idfa_;
   }

   public ByteString getIdfaBytes() {
      return ByteString.copyFromUtf8(this.idfa_);
   }

   public String getIsp() {
      return this.isp_;
   }

   public ByteString getIspBytes() {
      return ByteString.copyFromUtf8(this.isp_);
   }

   public String getIspSrv() {
      return this.ispSrv_;
   }

   public ByteString getIspSrvBytes() {
      return ByteString.copyFromUtf8(this.ispSrv_);
   }

   public String getLang() {
      return this.lang_;
   }

   public ByteString getLangBytes() {
      return ByteString.copyFromUtf8(this.lang_);
   }

   public float getLat() {
      return this.lat_;
   }

   public Stat$EventStatSt getList(int index) {
      return this.list_.get(index);
   }

   public int getListCount() {
      return this.list_.size();
   }

   public List<Stat$EventStatSt> getListList() {
      return this.list_;
   }

   public EventStatStOrBuilder getListOrBuilder(int index) {
      return this.list_.get(index);
   }

   public List<? extends EventStatStOrBuilder> getListOrBuilderList() {
      return this.list_;
   }

   public float getLng() {
      return this.lng_;
   }

   public Stat$EventStatAction.LocationInfo getLocation() {
      Stat$EventStatAction.LocationInfo location = this.location_;
      if (location == null) {
         location = Stat$EventStatAction.LocationInfo.getDefaultInstance();
      }

      return location;
   }

   public String getMF() {
      return this.mF_;
   }

   public ByteString getMFBytes() {
      return ByteString.copyFromUtf8(this.mF_);
   }

   public long getMemId() {
      return this.memId_;
   }

   public String getModel() {
      return this.model_;
   }

   public ByteString getModelBytes() {
      return ByteString.copyFromUtf8(this.model_);
   }

   public int getNetType() {
      return this.netType_;
   }

   public String getPkg() {
      return this.pkg_;
   }

   public ByteString getPkgBytes() {
      return ByteString.copyFromUtf8(this.pkg_);
   }

   public long getTimestamp() {
      return this.timestamp_;
   }

   public String getToken() {
      return this.token_;
   }

   public ByteString getTokenBytes() {
      return ByteString.copyFromUtf8(this.token_);
   }

   public boolean hasAddrShort() {
      boolean present;
      if ((this.bitField0_ & 524288) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasApp() {
      boolean present;
      if ((this.bitField0_ & 2) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasAppOs() {
      boolean present;
      if ((this.bitField0_ & 4096) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasAppVer() {
      boolean present;
      if ((this.bitField0_ & 4) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasChan() {
      boolean present;
      if ((this.bitField0_ & 128) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasCndSpeed() {
      boolean present;
      if ((this.bitField0_ & 65536) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasDevId() {
      boolean present;
      if ((this.bitField0_ & 16) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasDevType() {
      boolean present;
      if ((this.bitField0_ & 8) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasGpsAdid() {
      boolean present;
      if ((this.bitField0_ & 8192) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasIdfa() {
      boolean present;
      if ((this.bitField0_ & 1048576) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasIsp() {
      boolean present;
      if ((this.bitField0_ & 131072) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasIspSrv() {
      boolean present;
      if ((this.bitField0_ & 262144) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLang() {
      boolean present;
      if ((this.bitField0_ & 1024) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLat() {
      boolean present;
      if ((this.bitField0_ & 16384) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLng() {
      boolean present;
      if ((this.bitField0_ & 32768) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasLocation() {
      boolean present;
      if ((this.bitField0_ & 4194304) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMF() {
      boolean present;
      if ((this.bitField0_ & 2097152) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMemId() {
      boolean present;
      if ((this.bitField0_ & 64) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasModel() {
      boolean present;
      if ((this.bitField0_ & 512) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasNetType() {
      boolean present;
      if ((this.bitField0_ & 32) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasPkg() {
      boolean present;
      if ((this.bitField0_ & 2048) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTimestamp() {
      boolean present;
      if ((this.bitField0_ & 256) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasToken() {
      boolean present;
      if ((this.bitField0_ & 1) != 0) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static Stat$EventStatAction.EventStatActionBuilder newBuilder(Stat$EventStatAction action) {
      return (Stat$EventStatAction.EventStatActionBuilder)DEFAULT_INSTANCE.createBuilder(action);
   }

   public static Stat$EventStatAction parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static Stat$EventStatAction parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
   }

   public static Stat$EventStatAction parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Stat$EventStatAction parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Stat$EventStatAction parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Stat$EventStatAction parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Stat$EventStatAction parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static Stat$EventStatAction parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
   }

   public static Stat$EventStatAction parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Stat$EventStatAction parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static final class EventStatActionBuilder extends GeneratedMessageLite.Builder<Stat$EventStatAction, Stat$EventStatAction.EventStatActionBuilder> implements MessageLiteOrBuilder {
      public EventStatActionBuilder() {
         super(Stat$EventStatAction.defaultInstance());
      }

      public EventStatActionBuilder(DefaultConstructorMarker marker) {
         this();
      }

      public Stat$EventStatAction.EventStatActionBuilder addList2(Stat$EventStatSt.EventStatStBuilder builder) {
         this.copyOnWrite();
         Stat$EventStatAction.accessAddList((Stat$EventStatAction)this.instance, (Stat$EventStatSt)builder.build());
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setApp2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetApp((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setAppOs2(long value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetAppOs((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setAppVer2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetAppVer((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setChan2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetChan((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setDevId2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetDevId((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setDevType2(int value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetDevType((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setGpsAdid2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetGpsAdid((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setLang2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetLang((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setMF2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetMF((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setMemId2(long value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetMemId((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setModel2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetModel((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setNetType2(int value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetNetType((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setPkg2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetPkg((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setTimestamp2(long value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetTimestamp((Stat$EventStatAction)this.instance, value);
         return this;
      }

      public Stat$EventStatAction.EventStatActionBuilder setToken2(String value) {
         this.copyOnWrite();
         Stat$EventStatAction.accessSetToken((Stat$EventStatAction)this.instance, value);
         return this;
      }
   }

   public static final class LocationInfo extends GeneratedMessageLite<Stat$EventStatAction.LocationInfo, Stat$EventStatAction.LocationInfo.LocationInfoBuilder> implements MessageLiteOrBuilder {
      private static final Stat$EventStatAction.LocationInfo DEFAULT_INSTANCE;
      public static final int LATITUDE_FIELD_NUMBER = 2;
      public static final int LONGITUDE_FIELD_NUMBER = 1;
      private static volatile Parser<Stat$EventStatAction.LocationInfo> PARSER;
      private int bitField0_;
      private float latitude_;
      private float longitude_;

      static {
         Stat$EventStatAction.LocationInfo instance = new Stat$EventStatAction.LocationInfo();
         DEFAULT_INSTANCE = instance;
         GeneratedMessageLite.registerDefaultInstance(Stat$EventStatAction.LocationInfo.class, instance);
      }

      private LocationInfo() {
      }

      public static Stat$EventStatAction.LocationInfo defaultInstance() {
         return DEFAULT_INSTANCE;
      }

      private void clearLatitude() {
         this.bitField0_ &= -3;
         this.latitude_ = 0.0F;
      }

      private void clearLongitude() {
         this.bitField0_ &= -2;
         this.longitude_ = 0.0F;
      }

      public static Stat$EventStatAction.LocationInfo getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Stat$EventStatAction.LocationInfo.LocationInfoBuilder newBuilder() {
         return (Stat$EventStatAction.LocationInfo.LocationInfoBuilder)DEFAULT_INSTANCE.createBuilder();
      }

      public static Stat$EventStatAction.LocationInfo parseDelimitedFrom(InputStream stream) throws IOException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
      }

      public static Parser<Stat$EventStatAction.LocationInfo> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      private void setLatitude(float value) {
         this.bitField0_ |= 2;
         this.latitude_ = value;
      }

      private void setLongitude(float value) {
         this.bitField0_ |= 1;
         this.longitude_ = value;
      }

      @Override
      public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new Stat$EventStatAction.LocationInfo();
         case NEW_BUILDER:
            return new Stat$EventStatAction.LocationInfo.LocationInfoBuilder((DefaultConstructorMarker)null);
         case BUILD_MESSAGE_INFO:
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001ခ\u0000\u0002ခ\u0001", new Object[]{"bitField0_", "longitude_", "latitude_"});
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<Stat$EventStatAction.LocationInfo> parser = PARSER;
            if (parser == null) {
               synchronized(Stat$EventStatAction.LocationInfo.class) {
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

      public float getLatitude() {
         return this.latitude_;
      }

      public float getLongitude() {
         return this.longitude_;
      }

      public boolean hasLatitude() {
         boolean present;
         if ((this.bitField0_ & 2) != 0) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public boolean hasLongitude() {
         boolean present;
         if ((this.bitField0_ & 1) != 0) {
            present = true;
         } else {
            present = false;
         }

         return present;
      }

      public static Stat$EventStatAction.LocationInfo.LocationInfoBuilder newBuilder(Stat$EventStatAction.LocationInfo info) {
         return (Stat$EventStatAction.LocationInfo.LocationInfoBuilder)DEFAULT_INSTANCE.createBuilder(info);
      }

      public static Stat$EventStatAction.LocationInfo parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(InputStream stream) throws IOException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static Stat$EventStatAction.LocationInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static final class LocationInfoBuilder extends GeneratedMessageLite.Builder<Stat$EventStatAction.LocationInfo, Stat$EventStatAction.LocationInfo.LocationInfoBuilder> implements MessageLiteOrBuilder {
         public LocationInfoBuilder() {
            super(Stat$EventStatAction.LocationInfo.defaultInstance());
         }

         public LocationInfoBuilder(DefaultConstructorMarker marker) {
            this();
         }
      }
   }
}
