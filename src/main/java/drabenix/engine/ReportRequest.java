/*
 * Defines four protocol-buffer message types for report data: a block of seven unsigned 64-bit
 * counters, two report records that each embed one such block, and a result envelope that carries
 * a version, a timestamp, two enum codes and, optionally, one record of each kind. Bytes become a
 * message through each type's static PARSER, whose parsing constructor reads tags in a loop and
 * sets one presence bit per field. Messages are immutable; changes go through a nested Builder,
 * whose build() throws when a required field is missing and whose buildPartial() does not. The
 * outer class's static block must finish before descriptors or reflective accessors are used,
 * because it rebuilds the file descriptor from serialized data and picks out the four message
 * descriptors by position. String fields hold either a String or a ByteString and convert lazily
 * on first access, and each immutable message memoizes its size, hash and initialization result.
 */
package drabenix.engine;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Acts only as a container: it holds the four message classes, their OrBuilder interfaces, the
 * static descriptors and accessor tables each class reads, and the file descriptor from which all
 * of them are derived in the static block at the end.
 */
public final class ReportRequest {

    /**
     * Read-only view shared by ReportValue and its builder, so callers such as
     * getRptValueOrBuilder can hand out either one; it adds no methods beyond MessageOrBuilder,
     * and the three interfaces below follow the same pattern for the other message types.
     */
    public interface ReportValueOrBuilder extends
            MessageOrBuilder {
    }

    public interface NormalReportOrBuilder extends
            MessageOrBuilder {
    }

    public interface LocateReportOrBuilder extends
            MessageOrBuilder {
    }

    public interface ReportResultOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Immutable message of seven unsigned 64-bit counters, numbered 1 to 7. isInitialized demands
     * that all seven are present, so build() and the checked parse methods reject any instance
     * missing even one of them, including one explicitly set to zero elsewhere and then dropped.
     */
    public static final class ReportValue extends
            GeneratedMessageV3 implements
            ReportValueOrBuilder {

        /**
         * Used only by ReportValueBuilder.buildPartial, which passes itself so the base class can
         * take the unknown fields, and then copies the seven values and the presence bits into the
         * new instance directly.
         */
        private ReportValue(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Zeroes every counter; this state backs DEFAULT_INSTANCE and is also the starting point
         * of the parsing constructor, which calls it first so that any field absent from the input
         * reads as 0 with its presence bit clear.
         */
        private ReportValue() {
            invoke_ = 0L;
            request_ = 0L;
            viewNum_ = 0L;
            clickNum_ = 0L;
            arriveNum_ = 0L;
            actionNum_ = 0L;
            spend_ = 0L;
        }

        /**
         * Returns the fields whose tags this type does not recognise, collected during parsing;
         * writeTo and getSerializedSize include them, so unrecognised data survives a parse and
         * re-serialize round trip unchanged.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one message from the stream without checking required fields; PARSER calls it,
         * and any completeness check happens afterwards in the library's parseFrom. A null
         * registry is rejected up front with NullPointerException rather than failing later inside
         * parseUnknownField.
         */
        private ReportValue(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Unknown fields are gathered in a local builder and only frozen in the finally block,
            // so they are attached whether parsing completes or throws part way.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 when the input or the current length limit is exhausted,
                    // which the case 0 branch below turns into a normal end of message.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag not listed, including a known field number sent with an
                        // unexpected wire type, is stored as an unknown field; parseUnknownField
                        // returns false only for an end-group tag, which also ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // A tag is the field number shifted left by three bits, ORed with the wire
                        // type; field 1 as a varint (type 0) gives (1 << 3) | 0 = 8. The cases
                        // below follow the same rule, so 16 is field 2 and 56 is field 7.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // The value is read as an unsigned varint into a signed long, so
                            // counts at or above 2^63 come back negative; 2^63 itself reads as
                            // Long.MIN_VALUE. If the same tag appears twice, the later value
                            // overwrites the earlier one while the presence bit stays set.
                            invoke_ = input.readUInt64();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            request_ = input.readUInt64();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            viewNum_ = input.readUInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            clickNum_ = input.readUInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            arriveNum_ = input.readUInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            actionNum_ = input.readUInt64();
                            break;
                        }
                        // 56 = (7 << 3) | 0, the varint form of field 7, whose presence is tracked
                        // by the highest of the seven bits, 0x40.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            spend_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so callers such as the
                // builder's mergeFrom can still merge whatever fields were read before the
                // failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain IOExceptions from the underlying stream are wrapped so that the
                // constructor only ever throws InvalidProtocolBufferException, again carrying the
                // partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on both the success and failure paths, so even the unfinished message
                // handed out through the exception has a non-null, immutable set of unknown
                // fields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the descriptor that the outer static block took from position 0 of the file's
         * message types; every reflective operation on ReportValue depends on that position being
         * right.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReportRequest.reportValueDescriptor;
        }

        /**
         * Binds the reflective accessor table to this class and its builder;
         * ensureFieldAccessorsInitialized does the reflection lookup once and returns the same
         * table on later calls.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReportRequest.
                    reportValueFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ReportValue.class,
                            ReportValueBuilder.class);
        }

        /**
         * Presence bits, one per field: field n uses bit n-1, so invoke is 0x01 and spend is 0x40.
         * A value of 0x05 means only invoke and viewNum were set, even if other counters hold
         * non-zero values.
         */
        private int bitField0_;
        public static final int INVOKE_FIELD_NUMBER = 1;
        private long invoke_;

        /**
         * Presence is separate from value: a counter read from the wire as 0 still reports true
         * here, while one never sent reports false and getInvoke returns 0 for both.
         */
        public boolean hasInvoke() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the stored long unchanged; callers that need the unsigned meaning of values
         * above Long.MAX_VALUE must convert it themselves, for example with Long.toUnsignedString.
         */
        public long getInvoke() {
            return invoke_;
        }

        public static final int REQUEST_FIELD_NUMBER = 2;
        private long request_;

        public boolean hasRequest() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getRequest() {
            return request_;
        }

        public static final int VIEWNUM_FIELD_NUMBER = 3;
        private long viewNum_;

        public boolean hasViewNum() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getViewNum() {
            return viewNum_;
        }

        public static final int CLICKNUM_FIELD_NUMBER = 4;
        private long clickNum_;

        public boolean hasClickNum() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getClickNum() {
            return clickNum_;
        }

        public static final int ARRIVENUM_FIELD_NUMBER = 5;
        private long arriveNum_;

        public boolean hasArriveNum() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getArriveNum() {
            return arriveNum_;
        }

        public static final int ACTIONNUM_FIELD_NUMBER = 6;
        private long actionNum_;

        public boolean hasActionNum() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public long getActionNum() {
            return actionNum_;
        }

        public static final int SPEND_FIELD_NUMBER = 7;
        private long spend_;

        public boolean hasSpend() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getSpend() {
            return spend_;
        }

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means a required field is
         * missing and 1 means complete. Caching is valid because the message never changes after
         * construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the seven presence bits in field order and stops at the first one missing,
         * storing 0; only when all seven are set does it store and return true. The builder's
         * build() and the library's checked parse methods both call this.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasInvoke()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRequest()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasViewNum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasClickNum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasArriveNum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasActionNum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSpend()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only fields whose presence bit is set, in ascending field number, followed by the
         * unknown fields; an unset counter therefore costs no bytes and parses back as absent
         * rather than as zero.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, invoke_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, request_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, viewNum_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, clickNum_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(5, arriveNum_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt64(6, actionNum_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt64(7, spend_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Returns the byte count that writeTo will produce. The first call sums tag plus varint
         * size per set field; for example invoke = 1 costs 1 + 1 = 2 bytes, 300 costs 1 + 2 = 3,
         * and a negative long costs 1 + 10 = 11.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(1, invoke_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(2, request_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(3, viewNum_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(4, clickNum_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(5, arriveNum_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt64Size(6, actionNum_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt64Size(7, spend_);
            }
            size += unknownFields.getSerializedSize();
            // Stored in the base class's memoizedSize so later calls, including those made while
            // writing an enclosing message, return at once; -1 is the not-yet-computed marker
            // checked above.
            memoizedSize = size;
            return size;
        }

        /**
         * Two ReportValues are equal only when every field agrees in both presence and value and
         * the unknown fields also match; a counter explicitly set to 0 is not equal to one that
         * was never set.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ReportValue)) {
                // Objects of any other class are passed to the base-class comparison instead of
                // simply returning false.
                return super.equals(obj);
            }
            final ReportValue other = (ReportValue) obj;

            boolean result = true;
            // Presence is compared before value, because an absent field reads as 0 and would
            // otherwise be equal to a present zero.
            result = result && hasInvoke() == other.hasInvoke();
            if (hasInvoke()) {
                result = result && (getInvoke()
                        == other.getInvoke());
            }
            result = result && hasRequest() == other.hasRequest();
            if (hasRequest()) {
                result = result && (getRequest()
                        == other.getRequest());
            }
            result = result && hasViewNum() == other.hasViewNum();
            if (hasViewNum()) {
                result = result && (getViewNum()
                        == other.getViewNum());
            }
            result = result && hasClickNum() == other.hasClickNum();
            if (hasClickNum()) {
                result = result && (getClickNum()
                        == other.getClickNum());
            }
            result = result && hasArriveNum() == other.hasArriveNum();
            if (hasArriveNum()) {
                result = result && (getArriveNum()
                        == other.getArriveNum());
            }
            result = result && hasActionNum() == other.hasActionNum();
            if (hasActionNum()) {
                result = result && (getActionNum()
                        == other.getActionNum());
            }
            result = result && hasSpend() == other.hasSpend();
            if (hasSpend()) {
                result = result && (getSpend()
                        == other.getSpend());
            }
            // Unknown fields take part in equality, so two messages with the same seven counters
            // but different unrecognised extra data are not equal.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Hash consistent with equals: it starts from 41, mixes in the descriptor's hash, then for
         * each present field multiplies by 37 and adds the field number, multiplies by 53 and adds
         * the value's hash, and ends with the unknown fields times 29.
         */
        @Override
        public int hashCode() {
            // 0 doubles as the not-yet-computed marker, so a message whose hash happens to work
            // out to 0 is recomputed on every call; the result is still correct.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // Mixing in the descriptor keeps two different message types that happen to hold the
            // same field values from hashing alike.
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasInvoke()) {
                hash = (37 * hash) + 1;
                // Internal.hashLong folds the 64-bit value into an int by XORing its high and low
                // halves; 1L hashes to 1, while 2^32 + 1 also hashes to 0 ^ ... wait, to 1 XOR 1 =
                // 0.
                hash = (53 * hash) + Internal.hashLong(getInvoke());
            }
            if (hasRequest()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + Internal.hashLong(getRequest());
            }
            if (hasViewNum()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + Internal.hashLong(getViewNum());
            }
            if (hasClickNum()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + Internal.hashLong(getClickNum());
            }
            if (hasArriveNum()) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + Internal.hashLong(getArriveNum());
            }
            if (hasActionNum()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + Internal.hashLong(getActionNum());
            }
            if (hasSpend()) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + Internal.hashLong(getSpend());
            }
            // Unknown fields are hashed last, matching their part in equals.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses a complete message from the buffer; unlike the parsing constructor, this path
         * also checks isInitialized and throws InvalidProtocolBufferException when any of the
         * seven counters is missing.
         */
        public static ReportValue parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Same as above, with a registry passed through to parseUnknownField; this type declares
         * no extensions, so the registry mainly matters for the null check in the parsing
         * constructor.
         */
        public static ReportValue parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * ByteString variant of the checked parse; the whole ByteString must hold exactly one
         * message, with no length prefix.
         */
        public static ReportValue parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportValue parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Byte-array variant of the checked parse; trailing bytes are read as more fields of the
         * same message, not as a second message.
         */
        public static ReportValue parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportValue parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message; parseWithIOException rethrows the
         * stream's own IOException instead of the protocol wrapper, so callers can tell I/O
         * failures from malformed data.
         */
        public static ReportValue parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ReportValue parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several
         * messages share one stream; at a clean end of stream it returns null instead of throwing.
         */
        public static ReportValue parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ReportValue parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Parses from a caller-owned CodedInputStream, consuming up to the stream's current limit
         * or its end.
         */
        public static ReportValue parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ReportValue parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Part of the Message contract; gives an empty builder for this type, the same as
         * newBuilder().
         */
        @Override
        public ReportValueBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * DEFAULT_INSTANCE.toBuilder() takes the empty-builder branch, so every call returns a
         * fresh builder with no fields set.
         */
        public static ReportValueBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns a fresh builder pre-filled with every field that is present in the prototype;
         * absent fields stay absent.
         */
        public static ReportValueBuilder newBuilder(ReportValue prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromReportValue(prototype);
        }

        /**
         * The default instance has nothing to copy, so it skips the merge; any other instance is
         * copied into a new builder through mergeFromReportValue, leaving this message untouched.
         */
        @Override
        public ReportValueBuilder toBuilder() {
            return this == DEFAULT_INSTANCE ?
                    new ReportValueBuilder() : new ReportValueBuilder().mergeFromReportValue(this);
        }

        /**
         * Used by the base class when this message is nested inside another builder; the parent is
         * told about later changes so the enclosing builder knows its cached child is stale.
         */
        @Override
        protected ReportValueBuilder newBuilderForType(
                BuilderParent parent) {
            ReportValueBuilder builder = new ReportValueBuilder(parent);
            return builder;
        }

        public static ReportValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared, immutable instance with every field unset; getters on enclosing messages return
         * it when their nested field is null, and several merge methods compare against it by
         * identity.
         */
        private static final ReportValue DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ReportValue();
        }

        /**
         * Accessor for PARSER; the field itself is public too, and both refer to the same
         * instance.
         */
        public static Parser<ReportValue>
        parser() {
            return PARSER;
        }

        /**
         * Delegates to the parsing constructor, which does not check required fields; the
         * parseFrom methods of AbstractParser add that check, while parsePartialFrom, used by
         * nested reads and builder merges, does not.
         */
        @Deprecated
        public static final Parser<ReportValue>
                PARSER = new AbstractParser<ReportValue>() {
            @Override
            public ReportValue parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ReportValue(input, extensionRegistry);
            }
        };

        /**
         * Lets generic code obtain the parser from any instance without naming this class.
         */
        @Override
        public Parser<ReportValue>
        getParserForType() {
            return PARSER;
        }

        @Override
        public ReportValue getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of ReportValue. It keeps its own copy of the seven counters and
         * presence bits, and buildPartial copies them into a new immutable message, so later
         * changes to the builder do not affect messages already built.
         */
        public static final class ReportValueBuilder extends
                Builder<ReportValueBuilder>
                implements
                ReportValueOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReportRequest.
                        reportValueFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ReportValue.class,
                                ReportValueBuilder.class);
            }

            /**
             * Builder with no parent; used by newBuilder and toBuilder.
             */
            private ReportValueBuilder() {
                maybeForceBuilderInitialization();
            }

            private ReportValueBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Called from both constructors; ReportValue has no nested message fields, so there is
             * no field builder to create and the branch is empty.
             */
            private void maybeForceBuilderInitialization() {
                if (ReportValue.alwaysUseFieldBuilders) {
                }
            }

            /**
             * Resets the base state, then zeroes each counter and clears its bit one at a time, so
             * afterwards the builder is equivalent to a new one and build() would fail on all
             * seven required fields.
             */
            @Override
            public ReportValueBuilder clear() {
                super.clear();
                invoke_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                request_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                viewNum_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                clickNum_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                arriveNum_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                actionNum_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                spend_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReportRequest.reportValueDescriptor;
            }

            @Override
            public ReportValue getDefaultInstanceForType() {
                return ReportValue.getDefaultInstance();
            }

            /**
             * Builds first and checks afterwards, so the message is fully constructed before the
             * check; a missing counter produces an UninitializedMessageException naming what is
             * missing.
             */
            @Override
            public ReportValue build() {
                ReportValue result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the message without any completeness check. Values are copied whether or not
             * their bits are set, and the bits are copied one by one; with builder bits 0x05, the
             * result has invoke and viewNum present and all other counters absent.
             */
            @Override
            public ReportValue buildPartial() {
                ReportValue result = new ReportValue(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.invoke_ = invoke_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.request_ = request_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.viewNum_ = viewNum_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.clickNum_ = clickNum_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.arriveNum_ = arriveNum_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.actionNum_ = actionNum_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.spend_ = spend_;
                result.bitField0_ = to_bitField0_;
                // Lets the base builder record that its current state has been built, which
                // parent-tracking relies on to know when the child is clean.
                onBuilt();
                return result;
            }

            /**
             * Copies the builder through the base-class mechanism, narrowed to this builder type
             * so chained calls keep compiling.
             */
            @Override
            public ReportValueBuilder clone() {
                return super.clone();
            }

            /**
             * This method and the four that follow only narrow the return type of the reflective
             * base-class operations to ReportValueBuilder; the field lookup itself goes through
             * the accessor table.
             */
            @Override
            public ReportValueBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ReportValueBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ReportValueBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ReportValueBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ReportValueBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Takes the typed fast path when possible; any other Message goes to the base-class
             * reflective merge, which matches fields by descriptor.
             */
            @Override
            public ReportValueBuilder mergeFrom(Message other) {
                if (other instanceof ReportValue) {
                    return mergeFromReportValue((ReportValue) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies only the fields present in other, overwriting current values; with invoke = 3
             * here and other having invoke = 7 and no request, the result has invoke = 7 and this
             * builder's request unchanged.
             */
            public ReportValueBuilder mergeFromReportValue(ReportValue other) {
                // Identity check: the default instance has no fields set, so merging it would
                // change nothing and the unknown-field merge and change notification are skipped.
                if (other == ReportValue.getDefaultInstance()) {
                    return this;
                }
                if (other.hasInvoke()) {
                    setInvoke(other.getInvoke());
                }
                if (other.hasRequest()) {
                    setRequest(other.getRequest());
                }
                if (other.hasViewNum()) {
                    setViewNum(other.getViewNum());
                }
                if (other.hasClickNum()) {
                    setClickNum(other.getClickNum());
                }
                if (other.hasArriveNum()) {
                    setArriveNum(other.getArriveNum());
                }
                if (other.hasActionNum()) {
                    setActionNum(other.getActionNum());
                }
                if (other.hasSpend()) {
                    setSpend(other.getSpend());
                }
                // Unknown fields from both sides are combined rather than replaced, so data this
                // type does not recognise accumulates across merges.
                this.mergeUnknownFields(other.unknownFields);
                // Notifies any parent builder once more, even when every field was copied through
                // setters that already notified it.
                onChanged();
                return this;
            }

            /**
             * Same seven checks as the message's isInitialized but not cached, because the
             * builder's fields can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasInvoke()) {
                    return false;
                }
                if (!hasRequest()) {
                    return false;
                }
                if (!hasViewNum()) {
                    return false;
                }
                if (!hasClickNum()) {
                    return false;
                }
                if (!hasArriveNum()) {
                    return false;
                }
                if (!hasActionNum()) {
                    return false;
                }
                if (!hasSpend()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses from the stream and merges the result into this builder. Required fields are
             * not checked here, so an incomplete input still merges cleanly and only build() later
             * reports what is missing.
             */
            @Override
            public ReportValueBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ReportValue parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the exception carries the message as far as it was read;
                    // taking it here lets the finally block merge those fields before the error
                    // propagates.
                    parsedMessage = (ReportValue) e.getUnfinishedMessage();
                    // If the failure started as a plain IOException, the original is rethrown
                    // instead of the protocol wrapper.
                    throw e.unwrapIOException();
                } finally {
                    // Runs on success and failure alike; parsedMessage stays null only if no
                    // message object was produced, and then nothing is merged.
                    if (parsedMessage != null) {
                        mergeFromReportValue(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder's own presence bits, laid out exactly like the message's, so buildPartial
             * can copy them bit for bit.
             */
            private int bitField0_;

            private long invoke_;

            public boolean hasInvoke() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Sets the bit before storing the value, then calls onChanged so a parent builder
             * holding this one knows to rebuild; the same pattern repeats for the other six
             * setters.
             */
            public ReportValueBuilder setInvoke(long value) {
                bitField0_ |= 0x00000001;
                invoke_ = value;
                onChanged();
                return this;
            }

            private long request_;

            public boolean hasRequest() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ReportValueBuilder setRequest(long value) {
                bitField0_ |= 0x00000002;
                request_ = value;
                onChanged();
                return this;
            }

            private long viewNum_;

            public boolean hasViewNum() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public ReportValueBuilder setViewNum(long value) {
                bitField0_ |= 0x00000004;
                viewNum_ = value;
                onChanged();
                return this;
            }

            private long clickNum_;

            public boolean hasClickNum() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public ReportValueBuilder setClickNum(long value) {
                bitField0_ |= 0x00000008;
                clickNum_ = value;
                onChanged();
                return this;
            }

            private long arriveNum_;

            public boolean hasArriveNum() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ReportValueBuilder setArriveNum(long value) {
                bitField0_ |= 0x00000010;
                arriveNum_ = value;
                onChanged();
                return this;
            }

            private long actionNum_;

            public boolean hasActionNum() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public ReportValueBuilder setActionNum(long value) {
                bitField0_ |= 0x00000020;
                actionNum_ = value;
                onChanged();
                return this;
            }

            private long spend_;

            public boolean hasSpend() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * spend uses bit 0x40, the seventh and highest of this builder's presence bits.
             */
            public ReportValueBuilder setSpend(long value) {
                bitField0_ |= 0x00000040;
                spend_ = value;
                onChanged();
                return this;
            }

            /**
             * Replaces the builder's unknown fields outright; declared final and narrowed to this
             * builder type for chaining.
             */
            @Override
            public final ReportValueBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Combines the given unknown fields with the builder's current ones, unlike
             * setUnknownFields.
             */
            @Override
            public final ReportValueBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Assigned once in the outer static block from position 0 of the file's message types.
     */
    private static final Descriptors.Descriptor
            reportValueDescriptor;
    /**
     * Reflection table for ReportValue, built in the outer static block from the seven property
     * names in field order.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            reportValueFieldAccessorTable;

    /**
     * Immutable record of one report row: a required time, a required embedded ReportValue and a
     * required orgID, plus ten optional identifiers and type codes. isInitialized also requires
     * the embedded counters to be complete, so a missing counter inside rptValue makes the whole
     * record incomplete.
     */
    public static final class NormalReport extends
            GeneratedMessageV3 implements
            NormalReportOrBuilder {

        /**
         * Used only by NormalReportBuilder.buildPartial, which fills every field and presence bit
         * after this call.
         */
        private NormalReport(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Zeroes the numeric fields and sets both strings to ""; rptValue_ is left null, which the
         * getters map to ReportValue's default instance.
         */
        private NormalReport() {
            rptTime_ = 0L;
            orgID_ = 0L;
            advertName_ = "";
            appID_ = 0L;
            spaceID_ = 0L;
            orderID_ = 0L;
            campID_ = 0L;
            creativeID_ = "";
            algorithmType_ = 0L;
            saleType_ = 0L;
            creativeType_ = 0L;
            adType_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one record without checking required fields; extra occurrences of scalar tags
         * overwrite earlier ones, while repeated occurrences of the nested counter block are
         * merged.
         */
        private NormalReport(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 8 = (1 << 3) | 0, the varint tag of field 1, rptTime.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            rptTime_ = input.readUInt64();
                            break;
                        }
                        // 18 = (2 << 3) | 2, field 2 as a length-delimited nested message. If
                        // rptValue already arrived earlier in the same input, the new block is
                        // merged into it rather than replacing it.
                        case 18: {
                            ReportValue.ReportValueBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                // Only taken on a second or later occurrence; the builder starts
                                // from the block already read.
                                subBuilder = rptValue_.toBuilder();
                            }
                            // Reads the length prefix and parses that many bytes with
                            // ReportValue's partial parser, so a nested block missing counters is
                            // accepted here and reported only by isInitialized.
                            rptValue_ = input.readMessage(ReportValue.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                // Merge semantics: with earlier invoke = 5 and a later block
                                // holding only clickNum = 3, the result keeps invoke = 5 and adds
                                // clickNum = 3; a counter present in both takes the later value.
                                subBuilder.mergeFromReportValue(rptValue_);
                                rptValue_ = subBuilder.buildPartial();
                            }
                            // Set after the read, so a nested block that fails to parse leaves the
                            // presence bit clear in the unfinished message.
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            orgID_ = input.readUInt64();
                            break;
                        }
                        // 34 = (4 << 3) | 2, field 4 advertName. The bytes are stored as a
                        // ByteString with no UTF-8 check; decoding is deferred until getAdvertName
                        // is called.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            advertName_ = bs;
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            appID_ = input.readUInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            spaceID_ = input.readUInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            orderID_ = input.readUInt64();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000080;
                            campID_ = input.readUInt64();
                            break;
                        }
                        // 74 = (9 << 3) | 2, field 9 creativeID, stored undecoded like advertName.
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            creativeID_ = bs;
                            break;
                        }
                        case 80: {
                            bitField0_ |= 0x00000200;
                            algorithmType_ = input.readUInt64();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000400;
                            saleType_ = input.readUInt64();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000800;
                            creativeType_ = input.readUInt64();
                            break;
                        }
                        // 104 = (13 << 3) | 0, field 13 adType, whose presence bit 0x1000 is the
                        // highest of the thirteen bits used.
                        case 104: {
                            bitField0_ |= 0x00001000;
                            adType_ = input.readUInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Hands the partly filled record to the caller with the exception, as in
                // ReportValue.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on every exit, so the unfinished record always carries the unknown fields
                // read so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Position 1 of the file's message types, assigned in the outer static block.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReportRequest.normalReportDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReportRequest.
                    normalReportFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            NormalReport.class,
                            NormalReportBuilder.class);
        }

        /**
         * Thirteen presence bits, field n at bit n-1: rptTime 0x1, rptValue 0x2, orgID 0x4, up to
         * adType 0x1000. The three required fields are the low three bits.
         */
        private int bitField0_;
        public static final int RPTTIME_FIELD_NUMBER = 1;
        private long rptTime_;

        public boolean hasRptTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getRptTime() {
            return rptTime_;
        }

        public static final int RPTVALUE_FIELD_NUMBER = 2;
        /**
         * Null until a value is read or built; presence is decided by bit 0x2, not by this
         * reference being non-null.
         */
        private ReportValue rptValue_;

        public boolean hasRptValue() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Never returns null: when the field is absent it returns ReportValue's shared default
         * instance, whose counters are all unset.
         */
        public ReportValue getRptValue() {
            return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
        }

        /**
         * Same object as getRptValue, typed as the read-only interface; since messages are
         * immutable there is no builder to expose here.
         */
        public ReportValueOrBuilder
        getRptValueOrBuilder() {
            return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
        }

        /**
         * orgID is the third required field; isInitialized checks its bit 0x4.
         */
        public static final int ORGID_FIELD_NUMBER = 3;
        private long orgID_;

        public boolean hasOrgID() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getOrgID() {
            return orgID_;
        }

        public static final int ADVERTNAME_FIELD_NUMBER = 4;
        /**
         * Holds either a String or a ByteString. Parsing stores the raw bytes, and the two getters
         * below swap in the other form on demand; volatile makes that swap visible to other
         * threads reading the same message.
         */
        private volatile Object advertName_;

        public boolean hasAdvertName() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns the cached String if there is one; otherwise decodes the bytes as UTF-8. Invalid
         * sequences decode to replacement characters, so the returned String may not round-trip to
         * the original bytes.
         */
        public String getAdvertName() {
            Object ref = advertName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String is cached only for valid UTF-8; for invalid input the
                // original bytes stay in the field, so writeTo keeps emitting exactly what was
                // received.
                if (bs.isValidUtf8()) {
                    advertName_ = s;
                }
                return s;
            }
        }

        /**
         * Inverse of getAdvertName: a cached String is encoded to UTF-8 once and the ByteString
         * replaces it, so alternating calls may convert back and forth but never change the
         * content.
         */
        public ByteString
        getAdvertNameBytes() {
            Object ref = advertName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                advertName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * appID and the fields after it are optional; none of them are checked by isInitialized.
         */
        public static final int APPID_FIELD_NUMBER = 5;
        private long appID_;

        public boolean hasAppID() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getAppID() {
            return appID_;
        }

        public static final int SPACEID_FIELD_NUMBER = 6;
        private long spaceID_;

        public boolean hasSpaceID() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public long getSpaceID() {
            return spaceID_;
        }

        public static final int ORDERID_FIELD_NUMBER = 7;
        private long orderID_;

        public boolean hasOrderID() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getOrderID() {
            return orderID_;
        }

        public static final int CAMPID_FIELD_NUMBER = 8;
        private long campID_;

        public boolean hasCampID() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public long getCampID() {
            return campID_;
        }

        public static final int CREATIVEID_FIELD_NUMBER = 9;
        /**
         * Same dual String/ByteString storage as advertName, converted by the two getters below.
         */
        private volatile Object creativeID_;

        public boolean hasCreativeID() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public String getCreativeID() {
            Object ref = creativeID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    creativeID_ = s;
                }
                return s;
            }
        }

        public ByteString
        getCreativeIDBytes() {
            Object ref = creativeID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                creativeID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ALGORITHMTYPE_FIELD_NUMBER = 10;
        private long algorithmType_;

        public boolean hasAlgorithmType() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public long getAlgorithmType() {
            return algorithmType_;
        }

        public static final int SALETYPE_FIELD_NUMBER = 11;
        private long saleType_;

        public boolean hasSaleType() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        public long getSaleType() {
            return saleType_;
        }

        public static final int CREATIVETYPE_FIELD_NUMBER = 12;
        private long creativeType_;

        public boolean hasCreativeType() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public long getCreativeType() {
            return creativeType_;
        }

        public static final int ADTYPE_FIELD_NUMBER = 13;
        private long adType_;

        public boolean hasAdType() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public long getAdType() {
            return adType_;
        }

        /**
         * Cached result of isInitialized, with the same -1, 0 and 1 meaning as in ReportValue.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires rptTime, rptValue and orgID, then recurses into the embedded counters. The
         * presence checks come first, so an absent rptValue fails on its bit before the default
         * instance's own incomplete state is consulted.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasRptTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRptValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOrgID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Recursion into the nested message: a record with all its own required fields but a
            // counter block missing, say, spend is still incomplete.
            if (!getRptValue().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits present fields in ascending number, then unknown fields. The nested block is
         * written as tag, length, then its own bytes, using its memoized size so it is not
         * measured twice.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, rptTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getRptValue());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, orgID_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // writeString checks the stored object's type and writes either the encoded String
                // or the raw ByteString, which is how undecoded input bytes pass through
                // unchanged.
                GeneratedMessageV3.writeString(output, 4, advertName_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(5, appID_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt64(6, spaceID_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt64(7, orderID_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeUInt64(8, campID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                GeneratedMessageV3.writeString(output, 9, creativeID_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeUInt64(10, algorithmType_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeUInt64(11, saleType_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeUInt64(12, creativeType_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeUInt64(13, adType_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoized byte count of writeTo. The nested block adds tag, length prefix and its own
         * size; a ReportValue with all seven counters equal to 1 is 14 bytes, so field 2 costs 1 +
         * 1 + 14 = 16.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(1, rptTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getRptValue());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(3, orgID_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // computeStringSize accepts either stored form; for a String it measures the UTF-8
                // encoding, so an advertName of "abc" costs 1 tag + 1 length + 3 = 5 bytes.
                size += GeneratedMessageV3.computeStringSize(4, advertName_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(5, appID_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt64Size(6, spaceID_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt64Size(7, orderID_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeUInt64Size(8, campID_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += GeneratedMessageV3.computeStringSize(9, creativeID_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeUInt64Size(10, algorithmType_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeUInt64Size(11, saleType_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeUInt64Size(12, creativeType_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeUInt64Size(13, adType_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Field-by-field comparison with presence checked first; string fields are compared as
         * decoded Strings, which also caches the decoded form on both messages as a side effect.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof NormalReport)) {
                return super.equals(obj);
            }
            final NormalReport other = (NormalReport) obj;

            boolean result = true;
            result = result && hasRptTime() == other.hasRptTime();
            if (hasRptTime()) {
                result = result && (getRptTime()
                        == other.getRptTime());
            }
            result = result && hasRptValue() == other.hasRptValue();
            if (hasRptValue()) {
                // Deep comparison through ReportValue.equals, so two records with different but
                // equal-valued counter blocks are equal.
                result = result && getRptValue()
                        .equals(other.getRptValue());
            }
            result = result && hasOrgID() == other.hasOrgID();
            if (hasOrgID()) {
                result = result && (getOrgID()
                        == other.getOrgID());
            }
            result = result && hasAdvertName() == other.hasAdvertName();
            if (hasAdvertName()) {
                // Uses getAdvertName on both sides, so a message holding raw bytes and one holding
                // a String compare equal when the text matches.
                result = result && getAdvertName()
                        .equals(other.getAdvertName());
            }
            result = result && hasAppID() == other.hasAppID();
            if (hasAppID()) {
                result = result && (getAppID()
                        == other.getAppID());
            }
            result = result && hasSpaceID() == other.hasSpaceID();
            if (hasSpaceID()) {
                result = result && (getSpaceID()
                        == other.getSpaceID());
            }
            result = result && hasOrderID() == other.hasOrderID();
            if (hasOrderID()) {
                result = result && (getOrderID()
                        == other.getOrderID());
            }
            result = result && hasCampID() == other.hasCampID();
            if (hasCampID()) {
                result = result && (getCampID()
                        == other.getCampID());
            }
            result = result && hasCreativeID() == other.hasCreativeID();
            if (hasCreativeID()) {
                result = result && getCreativeID()
                        .equals(other.getCreativeID());
            }
            result = result && hasAlgorithmType() == other.hasAlgorithmType();
            if (hasAlgorithmType()) {
                result = result && (getAlgorithmType()
                        == other.getAlgorithmType());
            }
            result = result && hasSaleType() == other.hasSaleType();
            if (hasSaleType()) {
                result = result && (getSaleType()
                        == other.getSaleType());
            }
            result = result && hasCreativeType() == other.hasCreativeType();
            if (hasCreativeType()) {
                result = result && (getCreativeType()
                        == other.getCreativeType());
            }
            result = result && hasAdType() == other.hasAdType();
            if (hasAdType()) {
                result = result && (getAdType()
                        == other.getAdType());
            }
            // Unknown fields must match too, as in ReportValue.
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Same 41/19/37/53/29 mixing as ReportValue, with the field numbers 1 to 13; nested and
         * string fields contribute their own hashCode.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasRptTime()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.hashLong(getRptTime());
            }
            if (hasRptValue()) {
                hash = (37 * hash) + 2;
                // Recursively hashes the nested counters, which computes and caches ReportValue's
                // hash as well.
                hash = (53 * hash) + getRptValue().hashCode();
            }
            if (hasOrgID()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + Internal.hashLong(getOrgID());
            }
            if (hasAdvertName()) {
                hash = (37 * hash) + 4;
                // Hashes the decoded String, so the hash is the same whichever form is stored, in
                // line with equals.
                hash = (53 * hash) + getAdvertName().hashCode();
            }
            if (hasAppID()) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + Internal.hashLong(getAppID());
            }
            if (hasSpaceID()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + Internal.hashLong(getSpaceID());
            }
            if (hasOrderID()) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + Internal.hashLong(getOrderID());
            }
            if (hasCampID()) {
                hash = (37 * hash) + 8;
                hash = (53 * hash) + Internal.hashLong(getCampID());
            }
            if (hasCreativeID()) {
                hash = (37 * hash) + 9;
                hash = (53 * hash) + getCreativeID().hashCode();
            }
            if (hasAlgorithmType()) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + Internal.hashLong(getAlgorithmType());
            }
            if (hasSaleType()) {
                hash = (37 * hash) + 11;
                hash = (53 * hash) + Internal.hashLong(getSaleType());
            }
            if (hasCreativeType()) {
                hash = (37 * hash) + 12;
                hash = (53 * hash) + Internal.hashLong(getCreativeType());
            }
            if (hasAdType()) {
                hash = (37 * hash) + 13;
                hash = (53 * hash) + Internal.hashLong(getAdType());
            }
            // Stored for later calls; a result of 0 is recomputed every time, as explained for
            // ReportValue.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Checked parse: fails when rptTime, rptValue or orgID is missing, or when the embedded
         * counter block is incomplete.
         */
        public static NormalReport parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NormalReport parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NormalReport parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NormalReport parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NormalReport parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NormalReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the whole stream as one record and rethrows the stream's own IOException where
         * there is one.
         */
        public static NormalReport parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static NormalReport parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed read for streams holding several records; returns null at a clean end of
         * stream.
         */
        public static NormalReport parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static NormalReport parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static NormalReport parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static NormalReport parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public NormalReportBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns a fresh empty builder through the default instance's toBuilder.
         */
        public static NormalReportBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder pre-filled from the prototype; its nested counter block is merged into the empty
         * builder, which simply takes the prototype's instance.
         */
        public static NormalReportBuilder newBuilder(NormalReport prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromNormalReport(prototype);
        }

        @Override
        public NormalReportBuilder toBuilder() {
            // The default instance yields an empty builder; any other record is copied field by
            // field through mergeFromNormalReport.
            return this == DEFAULT_INSTANCE ?
                    new NormalReportBuilder() : new NormalReportBuilder().mergeFromNormalReport(this);
        }

        /**
         * Child-builder constructor used when a NormalReport is edited inside a
         * ReportResultBuilder.
         */
        @Override
        protected NormalReportBuilder newBuilderForType(
                BuilderParent parent) {
            NormalReportBuilder builder = new NormalReportBuilder(parent);
            return builder;
        }

        public static NormalReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared record with nothing set; ReportResult.getNormalRpt returns it when its normalRpt
         * field is absent.
         */
        private static final NormalReport DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NormalReport();
        }

        public static Parser<NormalReport>
        parser() {
            return PARSER;
        }

        /**
         * Partial parser over the parsing constructor; ReportResult reads embedded records with
         * it, leaving required-field checks to isInitialized.
         */
        @Deprecated
        public static final Parser<NormalReport>
                PARSER = new AbstractParser<NormalReport>() {
            @Override
            public NormalReport parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new NormalReport(input, extensionRegistry);
            }
        };

        @Override
        public Parser<NormalReport>
        getParserForType() {
            return PARSER;
        }

        @Override
        public NormalReport getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of NormalReport. The embedded counter block lives either in
         * rptValue_ as a message or, once getRptValueFieldBuilder has run, in rptValueBuilder_,
         * and every method touching it checks which one is in use.
         */
        public static final class NormalReportBuilder extends
                Builder<NormalReportBuilder>
                implements
                NormalReportOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReportRequest.
                        normalReportFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                NormalReport.class,
                                NormalReportBuilder.class);
            }

            /**
             * Top-level builder with no parent.
             */
            private NormalReportBuilder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Child builder whose changes are reported to the given parent.
             */
            private NormalReportBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the base class's alwaysUseFieldBuilders flag is set, the nested field builder
             * is created eagerly; otherwise it is never created by the code shown here.
             */
            private void maybeForceBuilderInitialization() {
                if (NormalReport.alwaysUseFieldBuilders) {
                    getRptValueFieldBuilder();
                }
            }

            /**
             * Resets everything to the absent state. The embedded block is cleared in whichever
             * holder is active, and its bit 0x2 is cleared separately, so afterwards hasRptValue
             * is false in both cases.
             */
            @Override
            public NormalReportBuilder clear() {
                super.clear();
                rptTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (rptValueBuilder_ == null) {
                    rptValue_ = null;
                } else {
                    rptValueBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                orgID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                advertName_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                appID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                spaceID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000020);
                orderID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                campID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000080);
                creativeID_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                algorithmType_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000200);
                saleType_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000400);
                creativeType_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000800);
                adType_ = 0L;
                bitField0_ = (bitField0_ & ~0x00001000);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReportRequest.normalReportDescriptor;
            }

            @Override
            public NormalReport getDefaultInstanceForType() {
                return NormalReport.getDefaultInstance();
            }

            @Override
            public NormalReport build() {
                // Builds first and then checks the three required fields and the nested counters;
                // any gap raises UninitializedMessageException.
                NormalReport result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Creates the record without checking completeness; values and presence bits are
             * copied one by one, for example builder bits 0x7 give a record with rptTime, rptValue
             * and orgID present.
             */
            @Override
            public NormalReport buildPartial() {
                NormalReport result = new NormalReport(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rptTime_ = rptTime_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                // The embedded block is taken from whichever holder is active; the field builder
                // produces a message from its current state, so later edits through it do not
                // alter this result.
                if (rptValueBuilder_ == null) {
                    result.rptValue_ = rptValue_;
                } else {
                    result.rptValue_ = rptValueBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.orgID_ = orgID_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                // String fields are copied as the stored object, String or ByteString, without
                // converting; the record's getters convert it later if needed.
                result.advertName_ = advertName_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.appID_ = appID_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.spaceID_ = spaceID_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.orderID_ = orderID_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.campID_ = campID_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.creativeID_ = creativeID_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.algorithmType_ = algorithmType_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.saleType_ = saleType_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.creativeType_ = creativeType_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.adType_ = adType_;
                // Presence bits are written last, after all values, so the new record is complete
                // before it is returned.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public NormalReportBuilder clone() {
                return super.clone();
            }

            @Override
            public NormalReportBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public NormalReportBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public NormalReportBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public NormalReportBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public NormalReportBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Typed merge for NormalReport instances; anything else goes through the base class's
             * reflective merge.
             */
            @Override
            public NormalReportBuilder mergeFrom(Message other) {
                if (other instanceof NormalReport) {
                    return mergeFromNormalReport((NormalReport) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies each field present in other. Scalars and strings overwrite; the counter block
             * is merged through mergeRptValue, so counters set only in this builder survive.
             */
            public NormalReportBuilder mergeFromNormalReport(NormalReport other) {
                // Identity check against the shared empty record; nothing to copy, so it returns
                // without notifying a parent.
                if (other == NormalReport.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRptTime()) {
                    setRptTime(other.getRptTime());
                }
                if (other.hasRptValue()) {
                    // Merge, not replace: with invoke = 2 already in this builder's block and
                    // other's block holding only spend = 9, the result has both.
                    mergeRptValue(other.getRptValue());
                }
                if (other.hasOrgID()) {
                    setOrgID(other.getOrgID());
                }
                if (other.hasAdvertName()) {
                    // Copies advertName's bit and raw stored object directly, with no decoding
                    // step; bit 0x8 matches field 4.
                    bitField0_ |= 0x00000008;
                    advertName_ = other.advertName_;
                    onChanged();
                }
                if (other.hasAppID()) {
                    setAppID(other.getAppID());
                }
                if (other.hasSpaceID()) {
                    setSpaceID(other.getSpaceID());
                }
                if (other.hasOrderID()) {
                    setOrderID(other.getOrderID());
                }
                if (other.hasCampID()) {
                    setCampID(other.getCampID());
                }
                if (other.hasCreativeID()) {
                    bitField0_ |= 0x00000100;
                    // Same direct copy for creativeID at bit 0x100, field 9.
                    creativeID_ = other.creativeID_;
                    onChanged();
                }
                if (other.hasAlgorithmType()) {
                    setAlgorithmType(other.getAlgorithmType());
                }
                if (other.hasSaleType()) {
                    setSaleType(other.getSaleType());
                }
                if (other.hasCreativeType()) {
                    setCreativeType(other.getCreativeType());
                }
                if (other.hasAdType()) {
                    setAdType(other.getAdType());
                }
                // Unknown fields from other are appended to this builder's own.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same rules as the record's isInitialized, evaluated afresh on each call since the
             * builder can change.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasRptTime()) {
                    return false;
                }
                if (!hasRptValue()) {
                    return false;
                }
                if (!hasOrgID()) {
                    return false;
                }
                // Reads the block through getRptValue, so it works whether the value sits in
                // rptValue_ or in the field builder.
                if (!getRptValue().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a record partially and merges it here; on a parse error the part already read
             * is merged before the error propagates.
             */
            @Override
            public NormalReportBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                NormalReport parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (NormalReport) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromNormalReport(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits, with the same thirteen positions as the record's bits so
             * buildPartial can copy them directly.
             */
            private int bitField0_;

            private long rptTime_;

            public boolean hasRptTime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Sets bit 0x1 and notifies the parent; rptTime is the first of the three required
             * fields.
             */
            public NormalReportBuilder setRptTime(long value) {
                bitField0_ |= 0x00000001;
                rptTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Holds the embedded block while no field builder exists; null means absent or
             * cleared.
             */
            private ReportValue rptValue_ = null;
            /**
             * Lazily created nested builder; once present it owns the embedded block and rptValue_
             * is kept null.
             */
            private SingleFieldBuilderV3<
                    ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder> rptValueBuilder_;

            public boolean hasRptValue() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Returns the field builder's current message when one exists; otherwise the stored
             * block, or ReportValue's default instance when none is stored.
             */
            public ReportValue getRptValue() {
                if (rptValueBuilder_ == null) {
                    return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
                } else {
                    return rptValueBuilder_.getMessage();
                }
            }

            /**
             * Merges a counter block into the current one. Without a field builder it either
             * builds a merged copy or stores the given block as is; with one it delegates. Either
             * way bit 0x2 ends up set.
             */
            public NormalReportBuilder mergeRptValue(ReportValue value) {
                if (rptValueBuilder_ == null) {
                    // A merged copy is made only when a real block is already present; if the
                    // field is unset, null or the default instance, the given block is stored by
                    // reference, which is safe because messages are immutable.
                    if (((bitField0_ & 0x00000002) == 0x00000002) && rptValue_ != null && rptValue_ != ReportValue.getDefaultInstance()) {
                        // Builds the merged copy partially, so an incomplete block is accepted
                        // here and reported only by build().
                        rptValue_ = ReportValue.newBuilder(rptValue_).mergeFromReportValue(value).buildPartial();
                    } else {
                        rptValue_ = value;
                    }
                    onChanged();
                } else {
                    rptValueBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Creates the nested builder on first use, seeded with the current block and this
             * builder as parent so nested edits mark this builder as changed.
             */
            private SingleFieldBuilderV3<
                    ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder>
            getRptValueFieldBuilder() {
                if (rptValueBuilder_ == null) {
                    rptValueBuilder_ = new SingleFieldBuilderV3<
                            ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder>(
                            getRptValue(),
                            getParentForChildren(),
                            isClean());
                    // After the handover the field builder is the only holder; clearing rptValue_
                    // keeps the two from drifting apart.
                    rptValue_ = null;
                }
                return rptValueBuilder_;
            }

            private long orgID_;

            public boolean hasOrgID() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public NormalReportBuilder setOrgID(long value) {
                bitField0_ |= 0x00000004;
                orgID_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder's advertName holder, String or ByteString; it is assigned here only by clear
             * and by the merge method, which copies other's stored form.
             */
            private Object advertName_ = "";

            private long appID_;

            /**
             * Sets bit 0x10, the presence bit of optional field 5, and notifies the parent.
             */
            public NormalReportBuilder setAppID(long value) {
                bitField0_ |= 0x00000010;
                appID_ = value;
                onChanged();
                return this;
            }

            private long spaceID_;

            public NormalReportBuilder setSpaceID(long value) {
                bitField0_ |= 0x00000020;
                spaceID_ = value;
                onChanged();
                return this;
            }

            private long orderID_;

            public NormalReportBuilder setOrderID(long value) {
                bitField0_ |= 0x00000040;
                orderID_ = value;
                onChanged();
                return this;
            }

            private long campID_;

            public NormalReportBuilder setCampID(long value) {
                bitField0_ |= 0x00000080;
                campID_ = value;
                onChanged();
                return this;
            }

            /**
             * creativeID holder, handled like advertName.
             */
            private Object creativeID_ = "";

            private long algorithmType_;

            public NormalReportBuilder setAlgorithmType(long value) {
                bitField0_ |= 0x00000200;
                algorithmType_ = value;
                onChanged();
                return this;
            }

            private long saleType_;

            public NormalReportBuilder setSaleType(long value) {
                bitField0_ |= 0x00000400;
                saleType_ = value;
                onChanged();
                return this;
            }

            private long creativeType_;

            public NormalReportBuilder setCreativeType(long value) {
                bitField0_ |= 0x00000800;
                creativeType_ = value;
                onChanged();
                return this;
            }

            private long adType_;

            /**
             * Sets bit 0x1000, the highest presence bit in this builder, for field 13.
             */
            public NormalReportBuilder setAdType(long value) {
                bitField0_ |= 0x00001000;
                adType_ = value;
                onChanged();
                return this;
            }

            @Override
            public final NormalReportBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final NormalReportBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Assigned in the outer static block from position 1 of the file's message types.
     */
    private static final Descriptors.Descriptor
            normalReportDescriptor;
    /**
     * Reflection table for NormalReport, built from thirteen property names in field order.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            normalReportFieldAccessorTable;

    /**
     * Immutable record of one report row broken down by audience attributes: five required fields
     * (rptTime, the embedded ReportValue, orgID, campID, orderID), an optional numeric location
     * and seven optional strings. Its field numbers differ from NormalReport's even for fields
     * with the same name.
     */
    public static final class LocateReport extends
            GeneratedMessageV3 implements
            LocateReportOrBuilder {

        /**
         * Used only by LocateReportBuilder.buildPartial.
         */
        private LocateReport(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Zeroes the four numeric fields and sets all seven strings to ""; rptValue_ stays null
         * until set.
         */
        private LocateReport() {
            rptTime_ = 0L;
            orgID_ = 0L;
            campID_ = 0L;
            orderID_ = 0L;
            advertName_ = "";
            location_ = 0L;
            os_ = "";
            platform_ = "";
            device_ = "";
            net_ = "";
            isp_ = "";
            tags_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one record without the required-field check; scalars overwrite on repeat and the
         * nested counter block merges on repeat.
         */
        private LocateReport(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            rptTime_ = input.readUInt64();
                            break;
                        }
                        // 18 = (2 << 3) | 2, the nested counter block; a second occurrence is
                        // merged into the first, as in NormalReport.
                        case 18: {
                            ReportValue.ReportValueBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = rptValue_.toBuilder();
                            }
                            // Partial nested parse through ReportValue.PARSER; missing counters
                            // are detected only by isInitialized.
                            rptValue_ = input.readMessage(ReportValue.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromReportValue(rptValue_);
                                rptValue_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // 24 = (3 << 3) | 0, orgID, a required varint.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            orgID_ = input.readUInt64();
                            break;
                        }
                        // 32 = (4 << 3) | 0, campID; here campID is required, unlike in
                        // NormalReport where it is optional field 8.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            campID_ = input.readUInt64();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            orderID_ = input.readUInt64();
                            break;
                        }
                        // 50 = (6 << 3) | 2, advertName, stored undecoded; in this type advertName
                        // is field 6 at bit 0x20, not field 4 as in NormalReport.
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            advertName_ = bs;
                            break;
                        }
                        // 56 = (7 << 3) | 0, location, the only numeric field among the optional
                        // ones.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            location_ = input.readUInt64();
                            break;
                        }
                        // 66 = (8 << 3) | 2, os; the next five cases (74, 82, 90, 98, 106) are
                        // fields 9 to 13, all length-delimited strings stored as raw bytes.
                        case 66: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000080;
                            os_ = bs;
                            break;
                        }
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            platform_ = bs;
                            break;
                        }
                        case 82: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000200;
                            device_ = bs;
                            break;
                        }
                        case 90: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000400;
                            net_ = bs;
                            break;
                        }
                        case 98: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            isp_ = bs;
                            break;
                        }
                        // 106 = (13 << 3) | 2, tags, at presence bit 0x1000.
                        case 106: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            tags_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial record travels with the exception, as in the other types.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Unknown fields are fixed on every exit path, including failures.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Position 2 of the file's message types, assigned in the outer static block.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReportRequest.locateReportDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReportRequest.
                    locateReportFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            LocateReport.class,
                            LocateReportBuilder.class);
        }

        /**
         * Thirteen presence bits with field n at bit n-1; the five required fields occupy the low
         * five bits, 0x1F.
         */
        private int bitField0_;
        public static final int RPTTIME_FIELD_NUMBER = 1;
        private long rptTime_;

        public boolean hasRptTime() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public long getRptTime() {
            return rptTime_;
        }

        public static final int RPTVALUE_FIELD_NUMBER = 2;
        /**
         * Null until set; presence comes from bit 0x2.
         */
        private ReportValue rptValue_;

        public boolean hasRptValue() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Falls back to ReportValue's default instance, so callers never see null.
         */
        public ReportValue getRptValue() {
            return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
        }

        public ReportValueOrBuilder
        getRptValueOrBuilder() {
            return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
        }

        public static final int ORGID_FIELD_NUMBER = 3;
        private long orgID_;

        public boolean hasOrgID() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getOrgID() {
            return orgID_;
        }

        public static final int CAMPID_FIELD_NUMBER = 4;
        private long campID_;

        /**
         * campID is checked by isInitialized; a record without it cannot be built with build().
         */
        public boolean hasCampID() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getCampID() {
            return campID_;
        }

        public static final int ORDERID_FIELD_NUMBER = 5;
        private long orderID_;

        /**
         * orderID is the fifth required field, bit 0x10.
         */
        public boolean hasOrderID() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public long getOrderID() {
            return orderID_;
        }

        public static final int ADVERTNAME_FIELD_NUMBER = 6;
        /**
         * String or ByteString, swapped lazily by the two getters; volatile so a swap made by one
         * reader is seen by others.
         */
        private volatile Object advertName_;

        public boolean hasAdvertName() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Decodes stored bytes as UTF-8 on first call and caches the String only when the bytes
         * are valid UTF-8.
         */
        public String getAdvertName() {
            Object ref = advertName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    advertName_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a stored String once and caches the ByteString in its place.
         */
        public ByteString
        getAdvertNameBytes() {
            Object ref = advertName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                advertName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LOCATION_FIELD_NUMBER = 7;
        /**
         * Optional numeric location, field 7, bit 0x40; it reads 0 when absent.
         */
        private long location_;

        public boolean hasLocation() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getLocation() {
            return location_;
        }

        public static final int OS_FIELD_NUMBER = 8;
        /**
         * Same lazy String/ByteString storage as advertName; the same applies to platform, device,
         * net, isp and tags below.
         */
        private volatile Object os_;

        public boolean hasOs() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * On invalid UTF-8 the returned String contains replacement characters while the field
         * keeps the original bytes, so serialization is unaffected.
         */
        public String getOs() {
            Object ref = os_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    os_ = s;
                }
                return s;
            }
        }

        /**
         * Returns the stored ByteString, or encodes and caches a stored String, so a later writeTo
         * can write it without re-encoding.
         */
        public ByteString
        getOsBytes() {
            Object ref = os_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                os_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PLATFORM_FIELD_NUMBER = 9;
        private volatile Object platform_;

        public boolean hasPlatform() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public String getPlatform() {
            Object ref = platform_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    platform_ = s;
                }
                return s;
            }
        }

        public ByteString
        getPlatformBytes() {
            Object ref = platform_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                platform_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DEVICE_FIELD_NUMBER = 10;
        private volatile Object device_;

        public boolean hasDevice() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        public String getDevice() {
            Object ref = device_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    device_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDeviceBytes() {
            Object ref = device_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                device_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NET_FIELD_NUMBER = 11;
        private volatile Object net_;

        public boolean hasNet() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        public String getNet() {
            Object ref = net_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    net_ = s;
                }
                return s;
            }
        }

        public ByteString
        getNetBytes() {
            Object ref = net_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                net_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ISP_FIELD_NUMBER = 12;
        private volatile Object isp_;

        public boolean hasIsp() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        public String getIsp() {
            Object ref = isp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    isp_ = s;
                }
                return s;
            }
        }

        public ByteString
        getIspBytes() {
            Object ref = isp_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                isp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TAGS_FIELD_NUMBER = 13;
        /**
         * tags is stored as a single string, not a repeated field, so any list structure inside it
         * is up to its producer and reader.
         */
        private volatile Object tags_;

        public boolean hasTags() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        public String getTags() {
            Object ref = tags_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tags_ = s;
                }
                return s;
            }
        }

        public ByteString
        getTagsBytes() {
            Object ref = tags_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                tags_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Memoized result of isInitialized, with -1 meaning not yet computed.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the five required presence bits in field order and then the embedded counters;
         * the first failure caches 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasRptTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRptValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOrgID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCampID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOrderID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Recursive check of the counter block; all seven counters must be present inside it
            // for the record to be complete.
            if (!getRptValue().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in ascending number, then unknown fields; the seven string fields
         * go through writeString, which handles both stored forms.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt64(1, rptTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getRptValue());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt64(3, orgID_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, campID_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt64(5, orderID_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                // Raw bytes received for advertName are written back byte for byte, even when they
                // are not valid UTF-8.
                GeneratedMessageV3.writeString(output, 6, advertName_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt64(7, location_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                GeneratedMessageV3.writeString(output, 8, os_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                GeneratedMessageV3.writeString(output, 9, platform_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                GeneratedMessageV3.writeString(output, 10, device_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                GeneratedMessageV3.writeString(output, 11, net_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                GeneratedMessageV3.writeString(output, 12, isp_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                GeneratedMessageV3.writeString(output, 13, tags_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoized byte count. For example a record holding only os = "abc" and location = 300
         * costs (1 + 1 + 3) + (1 + 2) = 8 bytes plus any unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt64Size(1, rptTime_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // The nested block is measured with its own memoized size plus tag and length
                // prefix.
                size += CodedOutputStream
                        .computeMessageSize(2, getRptValue());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(3, orgID_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(4, campID_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt64Size(5, orderID_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += GeneratedMessageV3.computeStringSize(6, advertName_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt64Size(7, location_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += GeneratedMessageV3.computeStringSize(8, os_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += GeneratedMessageV3.computeStringSize(9, platform_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += GeneratedMessageV3.computeStringSize(10, device_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += GeneratedMessageV3.computeStringSize(11, net_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += GeneratedMessageV3.computeStringSize(12, isp_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += GeneratedMessageV3.computeStringSize(13, tags_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Presence then value for each field, strings compared as decoded text, the counter block
         * compared deeply and unknown fields compared last.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LocateReport)) {
                return super.equals(obj);
            }
            final LocateReport other = (LocateReport) obj;

            boolean result = true;
            result = result && hasRptTime() == other.hasRptTime();
            if (hasRptTime()) {
                result = result && (getRptTime()
                        == other.getRptTime());
            }
            // Deep comparison of the embedded counter block through ReportValue.equals.
            result = result && hasRptValue() == other.hasRptValue();
            if (hasRptValue()) {
                result = result && getRptValue()
                        .equals(other.getRptValue());
            }
            result = result && hasOrgID() == other.hasOrgID();
            if (hasOrgID()) {
                result = result && (getOrgID()
                        == other.getOrgID());
            }
            result = result && hasCampID() == other.hasCampID();
            if (hasCampID()) {
                result = result && (getCampID()
                        == other.getCampID());
            }
            result = result && hasOrderID() == other.hasOrderID();
            if (hasOrderID()) {
                result = result && (getOrderID()
                        == other.getOrderID());
            }
            result = result && hasAdvertName() == other.hasAdvertName();
            if (hasAdvertName()) {
                result = result && getAdvertName()
                        .equals(other.getAdvertName());
            }
            result = result && hasLocation() == other.hasLocation();
            if (hasLocation()) {
                result = result && (getLocation()
                        == other.getLocation());
            }
            // Decoding for the comparison also caches the decoded String on both messages when
            // their bytes are valid UTF-8.
            result = result && hasOs() == other.hasOs();
            if (hasOs()) {
                result = result && getOs()
                        .equals(other.getOs());
            }
            result = result && hasPlatform() == other.hasPlatform();
            if (hasPlatform()) {
                result = result && getPlatform()
                        .equals(other.getPlatform());
            }
            result = result && hasDevice() == other.hasDevice();
            if (hasDevice()) {
                result = result && getDevice()
                        .equals(other.getDevice());
            }
            result = result && hasNet() == other.hasNet();
            if (hasNet()) {
                result = result && getNet()
                        .equals(other.getNet());
            }
            result = result && hasIsp() == other.hasIsp();
            if (hasIsp()) {
                result = result && getIsp()
                        .equals(other.getIsp());
            }
            result = result && hasTags() == other.hasTags();
            if (hasTags()) {
                result = result && getTags()
                        .equals(other.getTags());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Same hashing scheme as the other types, keyed by field numbers 1 to 13; string fields
         * hash their decoded text so the result matches equals.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasRptTime()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.hashLong(getRptTime());
            }
            if (hasRptValue()) {
                hash = (37 * hash) + 2;
                // Recursive hash of the embedded block, cached inside that block.
                hash = (53 * hash) + getRptValue().hashCode();
            }
            if (hasOrgID()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + Internal.hashLong(getOrgID());
            }
            if (hasCampID()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + Internal.hashLong(getCampID());
            }
            if (hasOrderID()) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + Internal.hashLong(getOrderID());
            }
            if (hasAdvertName()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getAdvertName().hashCode();
            }
            if (hasLocation()) {
                hash = (37 * hash) + 7;
                hash = (53 * hash) + Internal.hashLong(getLocation());
            }
            if (hasOs()) {
                hash = (37 * hash) + 8;
                hash = (53 * hash) + getOs().hashCode();
            }
            if (hasPlatform()) {
                hash = (37 * hash) + 9;
                hash = (53 * hash) + getPlatform().hashCode();
            }
            if (hasDevice()) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + getDevice().hashCode();
            }
            if (hasNet()) {
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getNet().hashCode();
            }
            if (hasIsp()) {
                hash = (37 * hash) + 12;
                hash = (53 * hash) + getIsp().hashCode();
            }
            if (hasTags()) {
                hash = (37 * hash) + 13;
                hash = (53 * hash) + getTags().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Checked parse: throws when any of the five required fields is absent or the embedded
         * counters are incomplete.
         */
        public static LocateReport parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LocateReport parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LocateReport parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LocateReport parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LocateReport parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LocateReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LocateReport parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LocateReport parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at a clean end of stream, so a loop over a stream of
         * records can stop on null.
         */
        public static LocateReport parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static LocateReport parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LocateReport parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LocateReport parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public LocateReportBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Fresh empty builder through the default instance's toBuilder.
         */
        public static LocateReportBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder pre-filled with every field present in the prototype.
         */
        public static LocateReportBuilder newBuilder(LocateReport prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromLocateReport(prototype);
        }

        @Override
        public LocateReportBuilder toBuilder() {
            // The default instance gives an empty builder; others are copied in through
            // mergeFromLocateReport.
            return this == DEFAULT_INSTANCE ?
                    new LocateReportBuilder() : new LocateReportBuilder().mergeFromLocateReport(this);
        }

        @Override
        protected LocateReportBuilder newBuilderForType(
                BuilderParent parent) {
            LocateReportBuilder builder = new LocateReportBuilder(parent);
            return builder;
        }

        public static LocateReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared empty record; ReportResult.getLocateRpt returns it when locateRpt is absent.
         */
        private static final LocateReport DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LocateReport();
        }

        public static Parser<LocateReport>
        parser() {
            return PARSER;
        }

        /**
         * Partial parser over the parsing constructor; ReportResult reads embedded records with
         * it.
         */
        @Deprecated
        public static final Parser<LocateReport>
                PARSER = new AbstractParser<LocateReport>() {
            @Override
            public LocateReport parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new LocateReport(input, extensionRegistry);
            }
        };

        @Override
        public Parser<LocateReport>
        getParserForType() {
            return PARSER;
        }

        @Override
        public LocateReport getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of LocateReport, holding its embedded counter block either directly
         * or through a lazily created field builder, exactly like NormalReportBuilder.
         */
        public static final class LocateReportBuilder extends
                Builder<LocateReportBuilder>
                implements
                LocateReportOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReportRequest.
                        locateReportFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                LocateReport.class,
                                LocateReportBuilder.class);
            }

            private LocateReportBuilder() {
                maybeForceBuilderInitialization();
            }

            private LocateReportBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates the nested field builder eagerly only when the base class's
             * alwaysUseFieldBuilders flag is set.
             */
            private void maybeForceBuilderInitialization() {
                if (LocateReport.alwaysUseFieldBuilders) {
                    getRptValueFieldBuilder();
                }
            }

            /**
             * Resets all thirteen fields and clears every presence bit; the embedded block is
             * cleared in whichever holder is active.
             */
            @Override
            public LocateReportBuilder clear() {
                super.clear();
                rptTime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (rptValueBuilder_ == null) {
                    rptValue_ = null;
                } else {
                    rptValueBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                orgID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                campID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                orderID_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                advertName_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                location_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                os_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                platform_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                device_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                net_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                isp_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                tags_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReportRequest.locateReportDescriptor;
            }

            @Override
            public LocateReport getDefaultInstanceForType() {
                return LocateReport.getDefaultInstance();
            }

            /**
             * Checks the five required fields and the nested counters after building; a gap raises
             * UninitializedMessageException.
             */
            @Override
            public LocateReport build() {
                LocateReport result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Unchecked build: copies values and then translates the presence bits one by one, so
             * builder bits 0x1F give a record with exactly the five required fields present.
             */
            @Override
            public LocateReport buildPartial() {
                LocateReport result = new LocateReport(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.rptTime_ = rptTime_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                // Takes the embedded block from the field builder when one exists, otherwise the
                // stored reference.
                if (rptValueBuilder_ == null) {
                    result.rptValue_ = rptValue_;
                } else {
                    result.rptValue_ = rptValueBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.orgID_ = orgID_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.campID_ = campID_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.orderID_ = orderID_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                // String holders are copied as stored, without conversion.
                result.advertName_ = advertName_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.location_ = location_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.os_ = os_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.platform_ = platform_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.device_ = device_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.net_ = net_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.isp_ = isp_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.tags_ = tags_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public LocateReportBuilder clone() {
                return super.clone();
            }

            @Override
            public LocateReportBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public LocateReportBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public LocateReportBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public LocateReportBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public LocateReportBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public LocateReportBuilder mergeFrom(Message other) {
                if (other instanceof LocateReport) {
                    return mergeFromLocateReport((LocateReport) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies every field present in other; scalars and strings overwrite, and the counter
             * block is merged so counters present only here are kept.
             */
            public LocateReportBuilder mergeFromLocateReport(LocateReport other) {
                // Nothing to merge from the shared empty record, so the method returns at once.
                if (other == LocateReport.getDefaultInstance()) {
                    return this;
                }
                if (other.hasRptTime()) {
                    setRptTime(other.getRptTime());
                }
                if (other.hasRptValue()) {
                    // Merges rather than replaces the nested counters; see mergeRptValue.
                    mergeRptValue(other.getRptValue());
                }
                if (other.hasOrgID()) {
                    setOrgID(other.getOrgID());
                }
                if (other.hasCampID()) {
                    setCampID(other.getCampID());
                }
                if (other.hasOrderID()) {
                    setOrderID(other.getOrderID());
                }
                // Copies advertName's bit 0x20 and raw stored object directly; the other six
                // strings below are copied the same way at bits 0x80 to 0x1000.
                if (other.hasAdvertName()) {
                    bitField0_ |= 0x00000020;
                    advertName_ = other.advertName_;
                    onChanged();
                }
                if (other.hasLocation()) {
                    setLocation(other.getLocation());
                }
                if (other.hasOs()) {
                    bitField0_ |= 0x00000080;
                    os_ = other.os_;
                    onChanged();
                }
                if (other.hasPlatform()) {
                    bitField0_ |= 0x00000100;
                    platform_ = other.platform_;
                    onChanged();
                }
                if (other.hasDevice()) {
                    bitField0_ |= 0x00000200;
                    device_ = other.device_;
                    onChanged();
                }
                if (other.hasNet()) {
                    bitField0_ |= 0x00000400;
                    net_ = other.net_;
                    onChanged();
                }
                if (other.hasIsp()) {
                    bitField0_ |= 0x00000800;
                    isp_ = other.isp_;
                    onChanged();
                }
                if (other.hasTags()) {
                    bitField0_ |= 0x00001000;
                    tags_ = other.tags_;
                    onChanged();
                }
                // Unknown fields accumulate from both sides.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Not memoized, because the builder's contents can change between calls; same rules as
             * the record's isInitialized.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasRptTime()) {
                    return false;
                }
                if (!hasRptValue()) {
                    return false;
                }
                if (!hasOrgID()) {
                    return false;
                }
                if (!hasCampID()) {
                    return false;
                }
                if (!hasOrderID()) {
                    return false;
                }
                if (!getRptValue().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Partial parse merged into this builder; on error the fields already read are merged
             * before the exception propagates.
             */
            @Override
            public LocateReportBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Stays null only if parsing failed before any message object existed; then the
                // finally block merges nothing.
                LocateReport parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LocateReport) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromLocateReport(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits with the same thirteen positions as LocateReport's, copied
             * across by buildPartial.
             */
            private int bitField0_;

            private long rptTime_;

            public boolean hasRptTime() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Sets bit 0x1 and notifies any parent builder.
             */
            public LocateReportBuilder setRptTime(long value) {
                bitField0_ |= 0x00000001;
                rptTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Direct holder of the embedded block while no field builder exists.
             */
            private ReportValue rptValue_ = null;
            private SingleFieldBuilderV3<
                    ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder> rptValueBuilder_;

            public boolean hasRptValue() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Returns the field builder's message if there is one, else the stored block, else
             * ReportValue's default instance.
             */
            public ReportValue getRptValue() {
                if (rptValueBuilder_ == null) {
                    return rptValue_ == null ? ReportValue.getDefaultInstance() : rptValue_;
                } else {
                    return rptValueBuilder_.getMessage();
                }
            }

            /**
             * Merges into an existing non-default block by building a merged copy, otherwise
             * stores the given block by reference; with an active field builder it delegates. Bit
             * 0x2 is set in every case.
             */
            public LocateReportBuilder mergeRptValue(ReportValue value) {
                if (rptValueBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) && rptValue_ != null && rptValue_ != ReportValue.getDefaultInstance()) {
                        rptValue_ = ReportValue.newBuilder(rptValue_).mergeFromReportValue(value).buildPartial();
                    } else {
                        rptValue_ = value;
                    }
                    onChanged();
                } else {
                    rptValueBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Creates the nested builder once, seeded with the current block and registered with
             * this builder as parent, then drops the direct reference so only one holder remains.
             */
            private SingleFieldBuilderV3<
                    ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder>
            getRptValueFieldBuilder() {
                if (rptValueBuilder_ == null) {
                    rptValueBuilder_ = new SingleFieldBuilderV3<
                            ReportValue, ReportValue.ReportValueBuilder, ReportValueOrBuilder>(
                            getRptValue(),
                            getParentForChildren(),
                            isClean());
                    rptValue_ = null;
                }
                return rptValueBuilder_;
            }

            private long orgID_;

            public boolean hasOrgID() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Sets bit 0x4 for orgID, a required field.
             */
            public LocateReportBuilder setOrgID(long value) {
                bitField0_ |= 0x00000004;
                orgID_ = value;
                onChanged();
                return this;
            }

            private long campID_;

            public boolean hasCampID() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Sets bit 0x8 for campID, required in this type.
             */
            public LocateReportBuilder setCampID(long value) {
                bitField0_ |= 0x00000008;
                campID_ = value;
                onChanged();
                return this;
            }

            private long orderID_;

            public boolean hasOrderID() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Sets bit 0x10 for orderID, the last of the five required fields.
             */
            public LocateReportBuilder setOrderID(long value) {
                bitField0_ |= 0x00000010;
                orderID_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder's advertName holder, String or ByteString, assigned here only by clear and
             * by the merge method.
             */
            private Object advertName_ = "";

            private long location_;

            /**
             * Sets bit 0x40 for the optional location field.
             */
            public LocateReportBuilder setLocation(long value) {
                bitField0_ |= 0x00000040;
                location_ = value;
                onChanged();
                return this;
            }

            /**
             * The six holders from os to tags work like advertName; each keeps whichever form was
             * copied in.
             */
            private Object os_ = "";

            private Object platform_ = "";

            private Object device_ = "";

            private Object net_ = "";

            private Object isp_ = "";

            private Object tags_ = "";

            @Override
            public final LocateReportBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final LocateReportBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    private static final Descriptors.Descriptor
            locateReportDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            locateReportFieldAccessorTable;

    /**
     * Envelope message: requires a version string, a timestamp and two enum codes (report type and
     * update type), and may carry one NormalReport and one LocateReport. Either embedded record,
     * when present, must itself be complete for the envelope to be complete.
     */
    public static final class ReportResult extends
            GeneratedMessageV3 implements
            ReportResultOrBuilder {

        /**
         * Used only by ReportResultBuilder.buildPartial.
         */
        private ReportResult(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Empty version, zero timestamp and enum numbers 0, which are TableID_UNKNOWN and Unknown;
         * both embedded records start null.
         */
        private ReportResult() {
            version_ = "";
            timeStamp_ = 0L;
            rptType_ = 0;
            dataUpdateType_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parses one envelope without checking required fields; enum numbers this code does not
         * know are kept as unknown fields rather than stored.
         */
        private ReportResult(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 10 = (1 << 3) | 2, the version string, stored as raw bytes until
                        // getVersion decodes it.
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            version_ = bs;
                            break;
                        }
                        // 16 = (2 << 3) | 0, the timestamp as an unsigned varint.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            timeStamp_ = input.readUInt64();
                            break;
                        }
                        // 24 = (3 << 3) | 0, the report type; readEnum returns the raw number,
                        // which is checked against ReportType below.
                        case 24: {
                            int rawValue = input.readEnum();
                            @SuppressWarnings("deprecation")
                            ReportType value = ReportType.valueOf(rawValue);
                            // A number outside 0 to 26 is not stored: it goes into the unknown
                            // fields under field 3 and the presence bit stays clear. Reading 99
                            // thus leaves hasRptType false, so isInitialized fails, yet writeTo
                            // still emits the 99.
                            if (value == null) {
                                unknownFields.mergeVarintField(3, rawValue);
                            } else {
                                bitField0_ |= 0x00000004;
                                rptType_ = rawValue;
                            }
                            break;
                        }
                        // 32 = (4 << 3) | 0, the update type, handled like the report type but
                        // valid only for 0, 1 and 2.
                        case 32: {
                            int rawValue = input.readEnum();
                            @SuppressWarnings("deprecation")
                            UpdateType value = UpdateType.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(4, rawValue);
                            } else {
                                bitField0_ |= 0x00000008;
                                dataUpdateType_ = rawValue;
                            }
                            break;
                        }
                        // 42 = (5 << 3) | 2, the embedded NormalReport; a second occurrence is
                        // merged into the first, so fields present in both take the later value
                        // and the counter blocks merge.
                        case 42: {
                            NormalReport.NormalReportBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = normalRpt_.toBuilder();
                            }
                            normalRpt_ = input.readMessage(NormalReport.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromNormalReport(normalRpt_);
                                normalRpt_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000010;
                            break;
                        }
                        // 50 = (6 << 3) | 2, the embedded LocateReport, with the same
                        // merge-on-repeat behaviour.
                        case 50: {
                            LocateReport.LocateReportBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                subBuilder = locateRpt_.toBuilder();
                            }
                            // Parsed partially, so an embedded record missing required fields is
                            // accepted here and reported only by isInitialized.
                            locateRpt_ = input.readMessage(LocateReport.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromLocateReport(locateRpt_);
                                locateRpt_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000020;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The envelope as far as it was read is attached to the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Unknown fields, including any unrecognised enum numbers, are fixed on every exit
                // path.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Position 3 of the file's message types, assigned in the outer static block.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ReportRequest.reportResultDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ReportRequest.
                    reportResultFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ReportResult.class,
                            ReportResultBuilder.class);
        }

        /**
         * Kind of data change the envelope describes, with wire numbers 0 to 2. forNumber returns
         * null for any other number, which the parser uses to divert unknown values into the
         * unknown fields.
         */
        public enum UpdateType
                implements ProtocolMessageEnum {

            Unknown(0),
            Add(1),
            Update(2),
            ;

            public static final int Unknown_VALUE = 0;
            public static final int Add_VALUE = 1;
            public static final int Update_VALUE = 2;

            /**
             * Returns the wire number given at declaration, which is what gets stored and written.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Same as forNumber; kept under this name as well and marked deprecated.
             */
            @Deprecated
            public static UpdateType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a wire number to its constant, returning null rather than throwing for anything
             * outside 0 to 2; callers must handle that null.
             */
            public static UpdateType forNumber(int value) {
                switch (value) {
                    case 0:
                        return Unknown;
                    case 1:
                        return Add;
                    case 2:
                        return Update;
                    default:
                        return null;
                }
            }

            /**
             * Exposes forNumber through the library's lookup interface for code that resolves enum
             * numbers generically.
             */
            public static Internal.EnumLiteMap<UpdateType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    UpdateType> internalValueMap =
                    new Internal.EnumLiteMap<UpdateType>() {
                        @Override
                        public UpdateType findValueByNumber(int number) {
                            return UpdateType.forNumber(number);
                        }
                    };

            /**
             * Looks up the descriptor value by ordinal(), which is correct only while the
             * constants are declared in the same order as the descriptor lists them.
             */
            @Override
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            @Override
            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * Second nested enum of ReportResult, index 1; ReportType is index 0, so reordering
             * them in the descriptor would swap both lookups.
             */
            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                return ReportResult.getDescriptor().getEnumTypes().get(1);
            }

            /**
             * Cached copy of values(), indexed by descriptor position in valueOf below.
             */
            private static final UpdateType[] VALUES = values();

            /**
             * Converts a descriptor value back to the constant. Descriptors belonging to another
             * enum are rejected, and the index lookup depends on declaration order matching the
             * descriptor.
             */
            public static UpdateType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private UpdateType(int value) {
                this.value = value;
            }
        }

        /**
         * Report table code with wire numbers 0 to 26, 27 constants in all; each number equals the
         * constant's declaration position, which getValueDescriptor and valueOf(desc) rely on.
         */
        public enum ReportType
                implements ProtocolMessageEnum {

            TableID_UNKNOWN(0),
            TableID_rpt_normal_5min(1),
            TableID_rpt_normal_hour(2),
            TableID_rpt_normal_day(3),
            TableID_rpt_locate_5min(4),
            TableID_rpt_locate_hour(5),
            TableID_rpt_locate_day(6),
            TableID_rpt_locate_area_day(7),
            TableID_rpt_locate_device_day(8),
            TableID_rpt_locate_isp_day(9),
            TableID_rpt_locate_net_day(10),
            TableID_rpt_locate_os_day(11),
            TableID_rpt_locate_platform_day(12),
            TableID_rpt_locate_tag_day(13),
            TableID_rpt_normal_activity_day(14),
            TableID_rpt_normal_adtype_day(15),
            TableID_rpt_normal_adver_day(16),
            TableID_rpt_normal_app_day(17),
            TableID_rpt_normal_creative_day(18),
            TableID_rpt_normal_media_day(19),
            TableID_rpt_normal_mtime_day(20),
            TableID_rpt_normal_mtime_hour(21),
            TableID_rpt_normal_order_day(22),
            TableID_rpt_normal_otime_day(23),
            TableID_rpt_normal_otime_hour(24),
            TableID_rpt_normal_saletype_day(25),
            TableID_rpt_normal_space_day(26),
            ;

            /**
             * The same numbers as int constants, for use in switch statements and comparisons on
             * raw wire values.
             */
            public static final int TableID_UNKNOWN_VALUE = 0;
            public static final int TableID_rpt_normal_5min_VALUE = 1;
            public static final int TableID_rpt_normal_hour_VALUE = 2;
            public static final int TableID_rpt_normal_day_VALUE = 3;
            public static final int TableID_rpt_locate_5min_VALUE = 4;
            public static final int TableID_rpt_locate_hour_VALUE = 5;
            public static final int TableID_rpt_locate_day_VALUE = 6;
            public static final int TableID_rpt_locate_area_day_VALUE = 7;
            public static final int TableID_rpt_locate_device_day_VALUE = 8;
            public static final int TableID_rpt_locate_isp_day_VALUE = 9;
            public static final int TableID_rpt_locate_net_day_VALUE = 10;
            public static final int TableID_rpt_locate_os_day_VALUE = 11;
            public static final int TableID_rpt_locate_platform_day_VALUE = 12;
            public static final int TableID_rpt_locate_tag_day_VALUE = 13;
            public static final int TableID_rpt_normal_activity_day_VALUE = 14;
            public static final int TableID_rpt_normal_adtype_day_VALUE = 15;
            public static final int TableID_rpt_normal_adver_day_VALUE = 16;
            public static final int TableID_rpt_normal_app_day_VALUE = 17;
            public static final int TableID_rpt_normal_creative_day_VALUE = 18;
            public static final int TableID_rpt_normal_media_day_VALUE = 19;
            public static final int TableID_rpt_normal_mtime_day_VALUE = 20;
            public static final int TableID_rpt_normal_mtime_hour_VALUE = 21;
            public static final int TableID_rpt_normal_order_day_VALUE = 22;
            public static final int TableID_rpt_normal_otime_day_VALUE = 23;
            public static final int TableID_rpt_normal_otime_hour_VALUE = 24;
            public static final int TableID_rpt_normal_saletype_day_VALUE = 25;
            public static final int TableID_rpt_normal_space_day_VALUE = 26;

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Deprecated alias for forNumber, still used by the parser and by getRptType.
             */
            @Deprecated
            public static ReportType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps 0 to 26 to their constants and any other number to null; the parser relies on
             * that null to tell unknown table codes apart.
             */
            public static ReportType forNumber(int value) {
                switch (value) {
                    case 0:
                        return TableID_UNKNOWN;
                    case 1:
                        return TableID_rpt_normal_5min;
                    case 2:
                        return TableID_rpt_normal_hour;
                    case 3:
                        return TableID_rpt_normal_day;
                    case 4:
                        return TableID_rpt_locate_5min;
                    case 5:
                        return TableID_rpt_locate_hour;
                    case 6:
                        return TableID_rpt_locate_day;
                    case 7:
                        return TableID_rpt_locate_area_day;
                    case 8:
                        return TableID_rpt_locate_device_day;
                    case 9:
                        return TableID_rpt_locate_isp_day;
                    case 10:
                        return TableID_rpt_locate_net_day;
                    case 11:
                        return TableID_rpt_locate_os_day;
                    case 12:
                        return TableID_rpt_locate_platform_day;
                    case 13:
                        return TableID_rpt_locate_tag_day;
                    case 14:
                        return TableID_rpt_normal_activity_day;
                    case 15:
                        return TableID_rpt_normal_adtype_day;
                    case 16:
                        return TableID_rpt_normal_adver_day;
                    case 17:
                        return TableID_rpt_normal_app_day;
                    case 18:
                        return TableID_rpt_normal_creative_day;
                    case 19:
                        return TableID_rpt_normal_media_day;
                    case 20:
                        return TableID_rpt_normal_mtime_day;
                    case 21:
                        return TableID_rpt_normal_mtime_hour;
                    case 22:
                        return TableID_rpt_normal_order_day;
                    case 23:
                        return TableID_rpt_normal_otime_day;
                    case 24:
                        return TableID_rpt_normal_otime_hour;
                    case 25:
                        return TableID_rpt_normal_saletype_day;
                    case 26:
                        return TableID_rpt_normal_space_day;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ReportType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    ReportType> internalValueMap =
                    new Internal.EnumLiteMap<ReportType>() {
                        @Override
                        public ReportType findValueByNumber(int number) {
                            return ReportType.forNumber(number);
                        }
                    };

            /**
             * Uses ordinal() as the position in the descriptor's value list, valid only while
             * declaration order matches it.
             */
            @Override
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            @Override
            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                // First nested enum of ReportResult, index 0; UpdateType is at index 1.
                return ReportResult.getDescriptor().getEnumTypes().get(0);
            }

            private static final ReportType[] VALUES = values();

            /**
             * Rejects descriptors of any other enum, then indexes VALUES by the descriptor
             * position.
             */
            public static ReportType valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private ReportType(int value) {
                this.value = value;
            }
        }

        /**
         * Six presence bits: version 0x1, timeStamp 0x2, rptType 0x4, dataUpdateType 0x8,
         * normalRpt 0x10, locateRpt 0x20; the four required fields are the low four bits.
         */
        private int bitField0_;
        public static final int VERSION_FIELD_NUMBER = 1;
        /**
         * String or ByteString, converted lazily by the two getters; volatile so the cached form
         * is seen by other threads.
         */
        private volatile Object version_;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes the stored bytes on first call and caches the String only when they are valid
         * UTF-8, so invalid bytes are still written back unchanged.
         */
        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    version_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes and caches a stored String, or returns the stored bytes as they are.
         */
        public ByteString
        getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Unsigned 64-bit timestamp held in a signed long; values above Long.MAX_VALUE read as
         * negative.
         */
        private long timeStamp_;

        public boolean hasTimeStamp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getTimeStamp() {
            return timeStamp_;
        }

        public static final int RPTTYPE_FIELD_NUMBER = 3;
        /**
         * Stores the raw wire number rather than the enum constant; parsing sets it only for known
         * numbers, so with the bit set it always maps to a constant.
         */
        private int rptType_;

        public boolean hasRptType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Converts the stored number to a constant, falling back to TableID_UNKNOWN when it has
         * none; an absent field also reads as TableID_UNKNOWN, so use hasRptType to tell the two
         * apart.
         */
        public ReportType getRptType() {
            @SuppressWarnings("deprecation")
            ReportType result = ReportType.valueOf(rptType_);
            return result == null ? ReportType.TableID_UNKNOWN : result;
        }

        public static final int DATAUPDATETYPE_FIELD_NUMBER = 4;
        private int dataUpdateType_;

        public boolean hasDataUpdateType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Converts the stored number, falling back to Unknown; an absent field reads as Unknown
         * too.
         */
        public UpdateType getDataUpdateType() {
            @SuppressWarnings("deprecation")
            UpdateType result = UpdateType.valueOf(dataUpdateType_);
            return result == null ? UpdateType.Unknown : result;
        }

        public static final int NORMALRPT_FIELD_NUMBER = 5;
        /**
         * Null until set; getNormalRpt maps null to NormalReport's default instance.
         */
        private NormalReport normalRpt_;

        public boolean hasNormalRpt() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public NormalReport getNormalRpt() {
            return normalRpt_ == null ? NormalReport.getDefaultInstance() : normalRpt_;
        }

        public NormalReportOrBuilder
        getNormalRptOrBuilder() {
            return normalRpt_ == null ? NormalReport.getDefaultInstance() : normalRpt_;
        }

        public static final int LOCATERPT_FIELD_NUMBER = 6;
        /**
         * Null until set; getLocateRpt maps null to LocateReport's default instance.
         */
        private LocateReport locateRpt_;

        public boolean hasLocateRpt() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public LocateReport getLocateRpt() {
            return locateRpt_ == null ? LocateReport.getDefaultInstance() : locateRpt_;
        }

        public LocateReportOrBuilder
        getLocateRptOrBuilder() {
            return locateRpt_ == null ? LocateReport.getDefaultInstance() : locateRpt_;
        }

        /**
         * Memoized isInitialized result, -1 meaning not computed.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires the four low presence bits. Embedded records are optional, but each one present
         * must be complete, so an envelope carrying a NormalReport without orgID is incomplete.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTimeStamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRptType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDataUpdateType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Checked only when present, because an absent record reads as the default instance,
            // which would fail its own required-field checks.
            if (hasNormalRpt()) {
                if (!getNormalRpt().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasLocateRpt()) {
                if (!getLocateRpt().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in ascending number and then the unknown fields, which is where
         * unrecognised enum numbers from parsing reappear.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                GeneratedMessageV3.writeString(output, 1, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt64(2, timeStamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Written as the raw int, so the number stored is the number sent.
                output.writeEnum(3, rptType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, dataUpdateType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // Embedded records are written as tag, length and body, using their memoized
                // sizes.
                output.writeMessage(5, getNormalRpt());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeMessage(6, getLocateRpt());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Memoized size. Enum fields cost tag plus varint, so rptType = 26 costs 1 + 1 = 2 bytes;
         * a version of "1.0" costs 1 + 1 + 3 = 5.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, version_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt64Size(2, timeStamp_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeEnumSize(3, rptType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeEnumSize(4, dataUpdateType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeMessageSize(5, getNormalRpt());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeMessageSize(6, getLocateRpt());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares presence then value per field; enums are compared by raw number and the
         * embedded records deeply.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ReportResult)) {
                return super.equals(obj);
            }
            final ReportResult other = (ReportResult) obj;

            boolean result = true;
            result = result && hasVersion() == other.hasVersion();
            if (hasVersion()) {
                result = result && getVersion()
                        .equals(other.getVersion());
            }
            result = result && hasTimeStamp() == other.hasTimeStamp();
            if (hasTimeStamp()) {
                result = result && (getTimeStamp()
                        == other.getTimeStamp());
            }
            result = result && hasRptType() == other.hasRptType();
            if (hasRptType()) {
                // Compares the stored numbers directly, avoiding the constant lookup.
                result = result && rptType_ == other.rptType_;
            }
            result = result && hasDataUpdateType() == other.hasDataUpdateType();
            if (hasDataUpdateType()) {
                result = result && dataUpdateType_ == other.dataUpdateType_;
            }
            result = result && hasNormalRpt() == other.hasNormalRpt();
            if (hasNormalRpt()) {
                result = result && getNormalRpt()
                        .equals(other.getNormalRpt());
            }
            result = result && hasLocateRpt() == other.hasLocateRpt();
            if (hasLocateRpt()) {
                result = result && getLocateRpt()
                        .equals(other.getLocateRpt());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Same hashing scheme with field numbers 1 to 6; enums contribute their raw number and
         * embedded records their own cached hash.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasVersion()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getVersion().hashCode();
            }
            if (hasTimeStamp()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + Internal.hashLong(getTimeStamp());
            }
            if (hasRptType()) {
                hash = (37 * hash) + 3;
                // The raw enum number is added directly, keeping the hash consistent with the
                // number-based equality above.
                hash = (53 * hash) + rptType_;
            }
            if (hasDataUpdateType()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + dataUpdateType_;
            }
            if (hasNormalRpt()) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getNormalRpt().hashCode();
            }
            if (hasLocateRpt()) {
                hash = (37 * hash) + 6;
                hash = (53 * hash) + getLocateRpt().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Checked parse: throws when version, timeStamp, rptType or dataUpdateType is absent, when
         * an enum number was unknown, or when an embedded record present is incomplete.
         */
        public static ReportResult parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportResult parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ReportResult parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportResult parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ReportResult parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ReportResult parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ReportResult parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ReportResult parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed read, allowing several envelopes per stream; returns null at a clean end
         * of stream.
         */
        public static ReportResult parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ReportResult parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ReportResult parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ReportResult parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ReportResultBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Fresh empty builder through the default instance's toBuilder.
         */
        public static ReportResultBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder pre-filled with every field present in the prototype; embedded records go
         * through the merge methods.
         */
        public static ReportResultBuilder newBuilder(ReportResult prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromReportResult(prototype);
        }

        @Override
        public ReportResultBuilder toBuilder() {
            // The default instance yields an empty builder; any other envelope is copied in
            // through mergeFromReportResult.
            return this == DEFAULT_INSTANCE ?
                    new ReportResultBuilder() : new ReportResultBuilder().mergeFromReportResult(this);
        }

        @Override
        protected ReportResultBuilder newBuilderForType(
                BuilderParent parent) {
            ReportResultBuilder builder = new ReportResultBuilder(parent);
            return builder;
        }

        public static ReportResult getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final ReportResult DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ReportResult();
        }

        public static Parser<ReportResult>
        parser() {
            return PARSER;
        }

        /**
         * Partial parser over the parsing constructor; the checked parseFrom methods add the
         * completeness check.
         */
        @Deprecated
        public static final Parser<ReportResult>
                PARSER = new AbstractParser<ReportResult>() {
            @Override
            public ReportResult parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ReportResult(input, extensionRegistry);
            }
        };

        @Override
        public Parser<ReportResult>
        getParserForType() {
            return PARSER;
        }

        @Override
        public ReportResult getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable counterpart of ReportResult. Each embedded record lives either as a message or
         * inside a lazily created field builder, and the builder tracks which one is active per
         * record.
         */
        public static final class ReportResultBuilder extends
                Builder<ReportResultBuilder>
                implements
                ReportResultOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ReportRequest.
                        reportResultFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ReportResult.class,
                                ReportResultBuilder.class);
            }

            private ReportResultBuilder() {
                maybeForceBuilderInitialization();
            }

            private ReportResultBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates both nested field builders eagerly only when the base class's
             * alwaysUseFieldBuilders flag is set.
             */
            private void maybeForceBuilderInitialization() {
                if (ReportResult.alwaysUseFieldBuilders) {
                    getNormalRptFieldBuilder();
                    getLocateRptFieldBuilder();
                }
            }

            /**
             * Resets all six fields, clears each embedded record in whichever holder is active,
             * and clears every presence bit, leaving the builder empty.
             */
            @Override
            public ReportResultBuilder clear() {
                super.clear();
                version_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                timeStamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                rptType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                dataUpdateType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                if (normalRptBuilder_ == null) {
                    normalRpt_ = null;
                } else {
                    normalRptBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000010);
                if (locateRptBuilder_ == null) {
                    locateRpt_ = null;
                } else {
                    locateRptBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ReportRequest.reportResultDescriptor;
            }

            @Override
            public ReportResult getDefaultInstanceForType() {
                return ReportResult.getDefaultInstance();
            }

            /**
             * Fails with UninitializedMessageException when any required field is absent or an
             * embedded record present is incomplete.
             */
            @Override
            public ReportResult build() {
                ReportResult result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Unchecked build: copies values and presence bits one by one and takes each embedded
             * record from its field builder when one exists.
             */
            @Override
            public ReportResult buildPartial() {
                ReportResult result = new ReportResult(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.timeStamp_ = timeStamp_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.rptType_ = rptType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.dataUpdateType_ = dataUpdateType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                if (normalRptBuilder_ == null) {
                    result.normalRpt_ = normalRpt_;
                } else {
                    result.normalRpt_ = normalRptBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                if (locateRptBuilder_ == null) {
                    result.locateRpt_ = locateRpt_;
                } else {
                    result.locateRpt_ = locateRptBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public ReportResultBuilder clone() {
                return super.clone();
            }

            @Override
            public ReportResultBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ReportResultBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ReportResultBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ReportResultBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ReportResultBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * Typed merge for ReportResult; other message types go through the base class's
             * reflective merge.
             */
            @Override
            public ReportResultBuilder mergeFrom(Message other) {
                if (other instanceof ReportResult) {
                    return mergeFromReportResult((ReportResult) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies each present field from other; version, timestamp and enums overwrite, and
             * the embedded records are merged so fields set only here are kept.
             */
            public ReportResultBuilder mergeFromReportResult(ReportResult other) {
                // Nothing to merge from the shared empty envelope.
                if (other == ReportResult.getDefaultInstance()) {
                    return this;
                }
                if (other.hasVersion()) {
                    // Copies version's bit and raw stored form directly, with no decoding.
                    bitField0_ |= 0x00000001;
                    version_ = other.version_;
                    onChanged();
                }
                if (other.hasTimeStamp()) {
                    setTimeStamp(other.getTimeStamp());
                }
                if (other.hasRptType()) {
                    // Goes through the constant and back to its number; since other's bit is set
                    // only for known numbers, no value is lost in the conversion.
                    setRptType(other.getRptType());
                }
                if (other.hasDataUpdateType()) {
                    setDataUpdateType(other.getDataUpdateType());
                }
                if (other.hasNormalRpt()) {
                    mergeNormalRpt(other.getNormalRpt());
                }
                if (other.hasLocateRpt()) {
                    mergeLocateRpt(other.getLocateRpt());
                }
                // Unknown fields from other, including any unrecognised enum numbers, are added to
                // this builder's own.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same rules as the envelope's isInitialized, evaluated on each call without caching.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasVersion()) {
                    return false;
                }
                if (!hasTimeStamp()) {
                    return false;
                }
                if (!hasRptType()) {
                    return false;
                }
                if (!hasDataUpdateType()) {
                    return false;
                }
                if (hasNormalRpt()) {
                    if (!getNormalRpt().isInitialized()) {
                        return false;
                    }
                }
                if (hasLocateRpt()) {
                    if (!getLocateRpt().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Partial parse merged into this builder; on error the part already read is merged
             * before the exception propagates.
             */
            @Override
            public ReportResultBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ReportResult parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ReportResult) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromReportResult(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits with the same six positions as the envelope's.
             */
            private int bitField0_;

            /**
             * Builder's version holder, String or ByteString, assigned here only by clear and by
             * the merge method.
             */
            private Object version_ = "";

            public boolean hasVersion() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            private long timeStamp_;

            public boolean hasTimeStamp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Sets bit 0x2 and notifies any parent builder.
             */
            public ReportResultBuilder setTimeStamp(long value) {
                bitField0_ |= 0x00000002;
                timeStamp_ = value;
                onChanged();
                return this;
            }

            /**
             * Raw enum number, 0 until setRptType or a merge stores one.
             */
            private int rptType_ = 0;

            public boolean hasRptType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Rejects null with NullPointerException and stores the constant's wire number, so
             * only known numbers can enter through this path.
             */
            public ReportResultBuilder setRptType(ReportType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                rptType_ = value.getNumber();
                onChanged();
                return this;
            }

            private int dataUpdateType_ = 0;

            public boolean hasDataUpdateType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Same null check and number storage for the update type, at bit 0x8.
             */
            public ReportResultBuilder setDataUpdateType(UpdateType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                dataUpdateType_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * Direct holder of the embedded NormalReport while no field builder exists.
             */
            private NormalReport normalRpt_ = null;
            private SingleFieldBuilderV3<
                    NormalReport, NormalReport.NormalReportBuilder, NormalReportOrBuilder> normalRptBuilder_;

            public boolean hasNormalRpt() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Returns the field builder's current record if there is one, else the stored record,
             * else NormalReport's default instance.
             */
            public NormalReport getNormalRpt() {
                if (normalRptBuilder_ == null) {
                    return normalRpt_ == null ? NormalReport.getDefaultInstance() : normalRpt_;
                } else {
                    return normalRptBuilder_.getMessage();
                }
            }

            /**
             * Merges into an existing non-default record through a new builder, otherwise stores
             * the given record by reference; with an active field builder it delegates. Bit 0x10
             * is set in every case, so even merging the default instance marks the record present.
             */
            public ReportResultBuilder mergeNormalRpt(NormalReport value) {
                if (normalRptBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010) && normalRpt_ != null && normalRpt_ != NormalReport.getDefaultInstance()) {
                        normalRpt_ = NormalReport.newBuilder(normalRpt_).mergeFromNormalReport(value).buildPartial();
                    } else {
                        normalRpt_ = value;
                    }
                    onChanged();
                } else {
                    normalRptBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000010;
                return this;
            }

            /**
             * Creates the nested builder once, seeded with the current record and this builder as
             * parent, then drops the direct reference so the field builder is the only holder.
             */
            private SingleFieldBuilderV3<
                    NormalReport, NormalReport.NormalReportBuilder, NormalReportOrBuilder>
            getNormalRptFieldBuilder() {
                if (normalRptBuilder_ == null) {
                    normalRptBuilder_ = new SingleFieldBuilderV3<
                            NormalReport, NormalReport.NormalReportBuilder, NormalReportOrBuilder>(
                            getNormalRpt(),
                            getParentForChildren(),
                            isClean());
                    normalRpt_ = null;
                }
                return normalRptBuilder_;
            }

            /**
             * Direct holder of the embedded LocateReport while no field builder exists.
             */
            private LocateReport locateRpt_ = null;
            private SingleFieldBuilderV3<
                    LocateReport, LocateReport.LocateReportBuilder, LocateReportOrBuilder> locateRptBuilder_;

            public boolean hasLocateRpt() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Field builder's record if active, else the stored record, else LocateReport's
             * default instance.
             */
            public LocateReport getLocateRpt() {
                if (locateRptBuilder_ == null) {
                    return locateRpt_ == null ? LocateReport.getDefaultInstance() : locateRpt_;
                } else {
                    return locateRptBuilder_.getMessage();
                }
            }

            /**
             * Merge counterpart for the LocateReport, setting bit 0x20; a present, non-default
             * record is merged field by field, anything else is replaced.
             */
            public ReportResultBuilder mergeLocateRpt(LocateReport value) {
                if (locateRptBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020) && locateRpt_ != null && locateRpt_ != LocateReport.getDefaultInstance()) {
                        locateRpt_ = LocateReport.newBuilder(locateRpt_).mergeFromLocateReport(value).buildPartial();
                    } else {
                        locateRpt_ = value;
                    }
                    onChanged();
                } else {
                    locateRptBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }

            /**
             * Lazily creates the LocateReport field builder and hands ownership of the record to
             * it.
             */
            private SingleFieldBuilderV3<
                    LocateReport, LocateReport.LocateReportBuilder, LocateReportOrBuilder>
            getLocateRptFieldBuilder() {
                if (locateRptBuilder_ == null) {
                    locateRptBuilder_ = new SingleFieldBuilderV3<
                            LocateReport, LocateReport.LocateReportBuilder, LocateReportOrBuilder>(
                            getLocateRpt(),
                            getParentForChildren(),
                            isClean());
                    locateRpt_ = null;
                }
                return locateRptBuilder_;
            }

            @Override
            public final ReportResultBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final ReportResultBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Assigned in the outer static block from position 3 of the file's message types.
     */
    private static final Descriptors.Descriptor
            reportResultDescriptor;
    /**
     * Reflection table for ReportResult, built from six property names in field order.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            reportResultFieldAccessorTable;

    /**
     * File-level descriptor from which every message and enum descriptor here is taken; it is
     * non-null only after the static block below has run.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block.
     */
    private static Descriptors.FileDescriptor
            fileDescriptor;

    static {
        // Serialized descriptor of the whole file, split into concatenated literals. It has to
        // agree with the classes above on message order, field numbers and enum order, since the
        // static block and the enum getDescriptor methods look things up by position.
        String[] descriptorData = {
                "\n\023reportRequest.proto\022\014adhub.engine\"\206\001\n" +
                        "\013ReportValue\022\016\n\006invoke\030\001 \002(\004\022\017\n\007reque" +
                        "st\030\002 \002(\004\022\017\n\007viewNum\030\003 \002(\004\022\020\n\010clickNum\030\004 " +
                        "\002(\004\022\021\n\tarriveNum\030\005 \002(\004\022\021\n\tactionNum\030\006 \002(" +
                        "\004\022\r\n\005spend\030\007 \002(\004\"\223\002\n\014NormalReport\022\017\n\007rpt" +
                        "Time\030\001 \002(\004\022+\n\010rptValue\030\002 \002(\0132\031.drabenix.eng" +
                        "ine.ReportValue\022\r\n\005orgID\030\003 \002(\004\022\022\n\nadvert" +
                        "Name\030\004 \001(\t\022\r\n\005appID\030\005 \001(\004\022\017\n\007spaceID\030\006 " +
                        "\001(\004\022\017\n\007orderID\030\007 \001(\004\022\016\n\006campID\030\010 \001(\004\022\022\n\n" +
                        "creativeID\030\t \001(\t\022\025\n\ralgorithmType\030\n \001(\004\022" +
                        "\020\n\010saleType\030\013 \001(\004\022\024\n\014creativeType\030\014 \001(\004\022\016" +
                        "\n\006adType\030\r \001(\004\"\370\001\n\014LocateReport\022\017\n\007rptTi" +
                        "me\030\001 \002(\004\022+\n\010rptValue\030\002 \002(\0132\031.drabenix.engin" +
                        "e.ReportValue\022\r\n\005orgID\030\003 \002(\004\022\016\n\006campID\030\004" +
                        " \002(\004\022\017\n\007orderID\030\005 \002(\004\022\022\n\nadvertName\030\006 \001(\t\022" +
                        "\020\n\010location\030\007 \001(\004\022\n\n\002os\030\010 \001(\t\022\020\n\010platform\030" +
                        "\t \001(\t\022\016\n\006device\030\n \001(\t\022\013\n\003net\030\013 \001(\t\022\013\n\003isp\030" +
                        "\014 \001(\t\022\f\n\004tags\030\r \001(\t\"\263\t\n\014ReportResult\022\017\n\007" +
                        "version\030\001 \002(\t\022\021\n\ttimeStamp\030\002 \002(\004\0226\n\007rptT" +
                        "ype\030\003 \002(\0162%.drabenix.engine.ReportResult.Rep" +
                        "ortType\022=\n\016dataUpdateType\030\004 \002(\0162%.drabenix.e" +
                        "ngine.ReportResult.UpdateType\022-\n\tnormalR" +
                        "pt\030\005 \001(\0132\032.drabenix.engine.NormalReport\022-\n\tl" +
                        "ocateRpt\030\006 \001(\0132\032.drabenix.engine.LocateRepor" +
                        "t\"\371\006\n\nReportType\022\023\n\017TableID_UNKNOWN\020\000\022\033\n" +
                        "\027TableID_rpt_normal_5min\020\001\022\033\n\027TableID_rp" +
                        "t_normal_hour\020\002\022\032\n\026TableID_rpt_normal_da" +
                        "y\020\003\022\033\n\027TableID_rpt_locate_5min\020\004\022\033\n\027Table" +
                        "ID_rpt_locate_hour\020\005\022\032\n\026TableID_rpt_locat" +
                        "e_day\020\006\022\037\n\033TableID_rpt_locate_area_day\020\007\022" +
                        "!\n\035TableID_rpt_locate_device_day\020\010\022\036\n\032Tab" +
                        "leID_rpt_locate_isp_day\020\t\022\036\n\032TableID_rpt" +
                        "_locate_net_day\020\n\022\035\n\031TableID_rpt_locate_o" +
                        "s_day\020\013\022#\n\037TableID_rpt_locate_platform_day" +
                        "\020\014\022\036\n\032TableID_rpt_locate_tag_day\020\r\022#\n\037Tab" +
                        "leID_rpt_normal_activity_day\020\016\022!\n\035TableI" +
                        "D_rpt_normal_adtype_day\020\017\022 \n\034TableID_rpt" +
                        "_normal_adver_day\020\020\022\036\n\032TableID_rpt_normal" +
                        "_app_day\020\021\022#\n\037TableID_rpt_normal_creative_" +
                        "day\020\022\022 \n\034TableID_rpt_normal_media_day\020\023\022 \n" +
                        "\034TableID_rpt_normal_mtime_day\020\024\022!\n\035TableI" +
                        "D_rpt_normal_mtime_hour\020\025\022 \n\034TableID_rpt_" +
                        "normal_order_day\020\026\022 \n\034TableID_rpt_normal" +
                        "_otime_day\020\027\022!\n\035TableID_rpt_normal_otime_h" +
                        "our\020\030\022#\n\037TableID_rpt_normal_saletype_day\020\031" +
                        "\022 \n\034TableID_rpt_normal_space_day\020\032\".\n\nUpd" +
                        "ateType\022\013\n\007Unknown\020\000\022\007\n\003Add\020\001\022\n\n\006Update\020\002"
        };
        // Callback the library invokes with the finished descriptor; it stores the root and
        // returns null, so no extension registry is handed back.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor from the serialized data with an empty dependency array and
        // passes the result to the assigner, which sets fileDescriptor before the lines below read
        // it.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        // Position 0 must be ReportValue; a different order here would bind each class to the
        // wrong descriptor.
        reportValueDescriptor = getDescriptor().getMessageTypes().get(0);
        // Names are given in field-number order; the table uses each one to find the matching
        // accessor methods by reflection the first time the table is used.
        reportValueFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                reportValueDescriptor,
                new String[]{
                        "Invoke",
                        "Request",
                        "ViewNum",
                        "ClickNum",
                        "ArriveNum",
                        "ActionNum",
                        "Spend",
                });
        // Position 1 is NormalReport, with thirteen accessor names following its field numbers 1
        // to 13.
        normalReportDescriptor = getDescriptor().getMessageTypes().get(1);
        normalReportFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                normalReportDescriptor,
                new String[]{
                        "RptTime",
                        "RptValue",
                        "OrgID",
                        "AdvertName",
                        "AppID",
                        "SpaceID",
                        "OrderID",
                        "CampID",
                        "CreativeID",
                        "AlgorithmType",
                        "SaleType",
                        "CreativeType",
                        "AdType",
                });
        // Position 2 is LocateReport; its names follow LocateReport's own numbering, which differs
        // from NormalReport's for shared fields such as CampID and AdvertName.
        locateReportDescriptor = getDescriptor().getMessageTypes().get(2);
        locateReportFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                locateReportDescriptor,
                new String[]{
                        "RptTime",
                        "RptValue",
                        "OrgID",
                        "CampID",
                        "OrderID",
                        "AdvertName",
                        "Location",
                        "Os",
                        "Platform",
                        "Device",
                        "Net",
                        "Isp",
                        "Tags",
                });
        // Position 3 is ReportResult, the last of the four; its six names include the two enum
        // fields and the two embedded records.
        reportResultDescriptor = getDescriptor().getMessageTypes().get(3);
        reportResultFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                reportResultDescriptor,
                new String[]{
                        "Version",
                        "TimeStamp",
                        "RptType",
                        "DataUpdateType",
                        "NormalRpt",
                        "LocateRpt",
                });
    }
}
