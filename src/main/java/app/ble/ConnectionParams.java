package app.ble;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

public final class ConnectionParams extends ApiResponse {
    private final KeyKind kind;
    private final int index;
    private final long startTime;
    private final String name;
    private final long endTime;
    private final long offset;
    private final long limit;
    private final String tag;
    private final Integer primaryIndex;
    private final Integer secondaryIndex;
    public static final String TEXT_1 = StringDecoder.decodeKeyed("", 'R', '5', '\u0003');
    public static final String TEXT_2 = StringDecoder.decode("", '\u00f3', '\u0003');
    public static final String TEXT_3 = StringDecoder.decode("", '\\', '\u0003');
    public static final String TEXT_4 = StringDecoder.decodeKeyed("", 'Q', '\u0018', '\0');
    public static final String TEXT_5 = StringDecoder.decode("", 'U', '\0');
    public static final String TEXT_6 = StringDecoder.decodeKeyed("", '\f', '\u00f7', '\u0001');
    public static final String TEXT_7 = StringDecoder.decode("", '\u000b', '\u0003');
    public static final String TEXT_8 = StringDecoder.decode("", 'b', '\u0003');
    public static final String TEXT_9 = StringDecoder.decodeKeyed("", 'g', '\u00dc', '\u0003');
    public static final String TEXT_10 = StringDecoder.decode("", '\u00d7', '\u0004');
    public static final String TEXT_11 = StringDecoder.decode("", '\u00e1', '\u0004');
    public static final String TEXT_12 = StringDecoder.decode("", '\u00d1', '\u0001');
    public static final DefaultsMarker Companion = new DefaultsMarker(null);

    public static ConnectionParams copyDefaults(ConnectionParams source, KeyKind kind, int index, long startTime, String name, long endTime, long offset, long limit, String tag, Integer primaryIndex, Integer secondaryIndex, int mask, Object marker) {
        if((mask & 1) != 0) {
            kind = source.kind;
        }

        if((mask & 2) != 0) {
            index = source.index;
        }

        if((mask & 4) != 0) {
            startTime = source.startTime;
        }

        if((mask & 8) != 0) {
            name = source.name;
        }

        if((mask & 16) != 0) {
            endTime = source.endTime;
        }

        if((mask & 32) != 0) {
            offset = source.offset;
        }

        if((mask & 64) != 0) {
            limit = source.limit;
        }

        if((mask & 128) != 0) {
            tag = source.tag;
        }

        if((mask & 256) != 0) {
            primaryIndex = source.primaryIndex;
        }

        if((mask & 512) != 0) {
            secondaryIndex = source.secondaryIndex;
        }

        return source.copy(kind, index, startTime, name, endTime, offset, limit, tag, primaryIndex, secondaryIndex);
    }

    // Checks the required arguments and builds the key/value pairs handed to the base class.
    private static Pair[] buildFields(KeyKind kind, int index, long startTime, String name, long endTime, long offset, long limit, String tag, Integer primaryIndex, Integer secondaryIndex) {
        Intrinsics.checkNotNullParameter(kind, StringDecoder.decode("", 'K', '\0'));
        Intrinsics.checkNotNullParameter(name, StringDecoder.decodeKeyed("", '\u0005', '|', '\0'));
        Intrinsics.checkNotNullParameter(tag, StringDecoder.decode("", '\u0007', '\u0002'));
        return new Pair[]{new Pair<>(StringDecoder.decode("", '\u00f8', '\u0002'), kind.name()), new Pair<>(StringDecoder.decodeKeyed("", '\u009a', 'I', '\u0003'), index), new Pair<>(StringDecoder.decodeKeyed("", 'b', '\u0013', '\u0002'), startTime), new Pair<>(StringDecoder.decodeKeyed("", 'Y', '`', '\u0001'), name), new Pair<>(StringDecoder.decodeKeyed("", '\u0007', 'q', '\0'), endTime), new Pair<>(StringDecoder.decode("", '\u00a0', '\u0002'), offset), new Pair<>(StringDecoder.decode("", 'L', '\u0005'), limit), new Pair<>(StringDecoder.decodeKeyed("", 'N', '\u00e9', '\0'), tag), new Pair<>(StringDecoder.decodeKeyed("", '\u00c1', '5', '\u0002'), primaryIndex != null?primaryIndex.intValue():-1), new Pair<>(StringDecoder.decode("", 'j', '\u0004'), secondaryIndex != null?secondaryIndex.intValue():-1)};
    }

    public ConnectionParams(KeyKind kind, int index, long startTime, String name, long endTime, long offset, long limit, String tag, Integer primaryIndex, Integer secondaryIndex) {
        super(Status.CONNECTION_PARAMS, buildFields(kind, index, startTime, name, endTime, offset, limit, tag, primaryIndex, secondaryIndex));
        this.kind = kind;
        this.index = index;
        this.startTime = startTime;
        this.name = name;
        this.endTime = endTime;
        this.offset = offset;
        this.limit = limit;
        this.tag = tag;
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
    }

    public ConnectionParams(KeyKind kind,  int index,  long startTime,  String name,  long endTime,  long offset,  long limit,  String tag) {
        this(checkKindArg(kind),index, startTime, checkNameArg(name), endTime, offset, limit, checkTagArg(tag), ((Integer)null), ((Integer)null));
    }

    private static KeyKind checkKindArg(KeyKind kind) {
        Intrinsics.checkNotNullParameter(kind, StringDecoder.decode("", '0', '\u0002'));
        return kind;
    }

    private static String checkNameArg(String name) {
        Intrinsics.checkNotNullParameter(name, StringDecoder.decode("", 'g', '\0'));
        return name;
    }

    private static String checkTagArg(String tag) {
        Intrinsics.checkNotNullParameter(tag, StringDecoder.decodeKeyed("", 'd', '2', '\u0003'));
        return tag;
    }

    private final Integer getSecondaryIndex() {
        return this.secondaryIndex;
    }

    private final Integer getPrimaryIndex() {
        return this.primaryIndex;
    }

    private final long getEndTime() {
        return this.endTime;
    }

    private final long getLimit() {
        return this.limit;
    }

    private final long getStartTime() {
        return this.startTime;
    }

    private final int getIndex() {
        return this.index;
    }

    private final KeyKind getKind() {
        return this.kind;
    }

    private final String getTag() {
        return this.tag;
    }

    private final String getName() {
        return this.name;
    }

    private final long getOffset() {
        return this.offset;
    }

    @Override
    public Map<String, Number> getAttributes() {
        Map result = Collections.singletonMap(StringDecoder.decode("", '\u00ea', '\u0001'), Integer.valueOf(1));
        Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decodeKeyed("", '\u0006', 'c', '\0'));
        return result;
    }

    public final ConnectionParams copy(KeyKind kind, int index, long startTime, String name, long endTime, long offset, long limit, String tag, Integer primaryIndex, Integer secondaryIndex) {
        Intrinsics.checkNotNullParameter(kind, StringDecoder.decodeKeyed("", '\u00d0', ']', '\0'));
        Intrinsics.checkNotNullParameter(name, StringDecoder.decodeKeyed("", '\u00fe', '\u0080', '\u0002'));
        Intrinsics.checkNotNullParameter(tag, StringDecoder.decode("", '\u0019', '\u0002'));
        return new ConnectionParams(kind, index, startTime, name, endTime, offset, limit, tag, primaryIndex, secondaryIndex);
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ConnectionParams) {
                ConnectionParams that = (ConnectionParams)other;
                if(Intrinsics.areEqual(this.kind, that.kind) && this.index == that.index && this.startTime == that.startTime && Intrinsics.areEqual(this.name, that.name) && this.endTime == that.endTime && this.offset == that.offset && this.limit == that.limit && Intrinsics.areEqual(this.tag, that.tag) && Intrinsics.areEqual(this.primaryIndex, that.primaryIndex) && Intrinsics.areEqual(this.secondaryIndex, that.secondaryIndex)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int hashCode = (this.kind != null?this.kind.hashCode():0) * 31 + Integer.hashCode(this.index);
        hashCode = hashCode * 31 + Long.hashCode(this.startTime);
        hashCode = hashCode * 31 + (this.name != null?this.name.hashCode():0);
        hashCode = hashCode * 31 + Long.hashCode(this.endTime);
        hashCode = hashCode * 31 + Long.hashCode(this.offset);
        hashCode = hashCode * 31 + Long.hashCode(this.limit);
        hashCode = hashCode * 31 + (this.tag != null?this.tag.hashCode():0);
        hashCode = hashCode * 31 + (this.primaryIndex != null?this.primaryIndex.hashCode():0);
        hashCode = hashCode * 31 + (this.secondaryIndex != null?this.secondaryIndex.hashCode():0);
        return hashCode;
    }

    @Override
    public String toString() {
        return new StringBuilder(StringDecoder.decodeKeyed("", '\u0090', '\u00f6', '\u0003')).append(this.kind).append(StringDecoder.decode("", '\u00d5', '\0')).append(this.index).append(StringDecoder.decode("", '\u0002', '\u0004')).append(this.startTime).append(StringDecoder.decode("", 'z', '\0')).append(this.name).append(StringDecoder.decodeKeyed("", '\u009c', '[', '\u0001')).append(this.endTime).append(StringDecoder.decode("", 'w', '\u0004')).append(this.offset).append(StringDecoder.decodeKeyed("", 'f', '\u00de', '\u0002')).append(this.limit).append(StringDecoder.decodeKeyed("", 'a', 'w', '\u0002')).append(this.tag).append(StringDecoder.decodeKeyed("", 'U', 'P', '\u0002')).append(this.primaryIndex).append(StringDecoder.decode("", ':', '\u0001')).append(this.secondaryIndex).append(StringDecoder.decode("", '\u001c', '\u0002')).toString();
    }

    public static final class DefaultsMarker {
        private DefaultsMarker() {
            super();
        }

        public DefaultsMarker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
