/*
 * Defines one protobuf-nano message, DrmMessage, with its hand-written encoder, size calculation
 * and decoder. The constructor runs clear(), which sets every field to a non-null default. writeTo
 * and computeSerializedSize both skip fields still at their default, and must stay in step so the
 * cached size matches the written bytes. mergeFrom reads tags until the input ends, and parseFrom
 * decodes a byte array into a fresh message.
 */
package com.branovex.android.drm;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public interface DrmProtos {
	public static final class DrmMessage extends
			MessageNano {

		/* Accepted values are 0 and 1 */
		public int mode;

		public DrmMessage() {
			super();
			clear();
		}

		public DrmProtos.DrmMessage clear() {
			// -1 drops any cached size so the next serialization recomputes it.
			cachedSize = -1;
			mode = 0;
			chunks = WireFormatNano.EMPTY_BYTES_ARRAY;
			sessionId = "";
			payload = WireFormatNano.EMPTY_BYTES;
			requestUrl = "";
			contentType = "";
			timeout = 0;
			return this;
		}

		/* repeated */
		public byte[][] chunks;

		public String sessionId;

		public byte[] payload;

		public String requestUrl;

		public String contentType;

		public int timeout;

		@Override
		public void writeTo(CodedOutputByteBufferNano output) throws IOException {
			if (mode != 0) {
				output.writeInt32(1, mode);
			}
			// Each non-null chunk is written as its own field-2 entry; null elements are left out.
			if (chunks != null && chunks.length > 0) {
				for (int i = 0; i < chunks.length; i++) {
					byte[] element = chunks[i];
					if (element != null) {
						output.writeBytes(2, element);
					}
				}
			}
			if (!sessionId.equals("")) {
				output.writeString(3, sessionId);
			}
			if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
				output.writeBytes(4, payload);
			}
			if (!requestUrl.equals("")) {
				output.writeString(5, requestUrl);
			}
			if (!contentType.equals("")) {
				output.writeString(6, contentType);
			}
			if (timeout != 0) {
				output.writeUInt32(7, timeout);
			}
			super.writeTo(output);
		}

		@Override
		protected int computeSerializedSize() {
			int size = super.computeSerializedSize();
			if (mode != 0) {
				size += CodedOutputByteBufferNano
						.computeInt32Size(1, mode);
			}
			if (chunks != null && chunks.length > 0) {
				int dataCount = 0;
				int dataSize = 0;
				for (int i = 0; i < chunks.length; i++) {
					byte[] element = chunks[i];
					if (element != null) {
						dataCount++;
						dataSize += CodedOutputByteBufferNano
								.computeBytesSizeNoTag(element);
					}
				}
				size += dataSize;
				// Field 2 with the length-delimited wire type gives tag 18, which fits in one
				// byte. Each written chunk therefore costs one tag byte plus its length-prefixed
				// data.
				size += 1 * dataCount;
			}
			if (!sessionId.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(3,
						sessionId);
			}
			if (!Arrays.equals(payload, WireFormatNano.EMPTY_BYTES)) {
				size += CodedOutputByteBufferNano.computeBytesSize(4, payload);
			}
			if (!requestUrl.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(5,
						requestUrl);
			}
			if (!contentType.equals("")) {
				size += CodedOutputByteBufferNano.computeStringSize(6,
						contentType);
			}
			if (timeout != 0) {
				size += CodedOutputByteBufferNano
						.computeUInt32Size(7, timeout);
			}
			return size;
		}

		@Override
		public DrmProtos.DrmMessage mergeFrom(
				CodedInputByteBufferNano input) throws IOException {
			while (true) {
				int tag = input.readTag();
				// Tags pack the field number and wire type as field*8+type. For example, 8 is
				// field 1 as a varint, 18 is field 2 length-delimited, and 56 is field 7 as a
				// varint. Tag 0 marks the end of input.
				switch (tag) {
				case 0:
					return this;
				default: {
					// Unknown fields are skipped; a false return, as for an end-group tag, stops
					// parsing.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				case 8: {
					int value = input.readInt32();
					// Any other value is dropped and mode keeps its previous value.
					switch (value) {
					case 0:
					case 1:
						this.mode = value;
						break;
					}
					break;
				}
				case 18: {
					// Counts the run of consecutive field-2 entries starting at the current one,
					// so they are read in one batch and appended after any chunks already held;
					// e.g. 2 existing plus 3 new gives an array of 5.
					int arrayLength = WireFormatNano
							.getRepeatedFieldArrayLength(input, 18);
					int i = chunks == null ? 0 : chunks.length;
					byte[][] newArray = new byte[i + arrayLength][];
					if (i != 0) {
						System.arraycopy(chunks, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readBytes();
						// Consumes the tag in front of the next chunk of the batch, so the
						// following readBytes starts at that chunk's data.
						input.readTag();
					}
					// Last one without readTag.
					newArray[i] = input.readBytes();
					chunks = newArray;
					break;
				}
				case 26: {
					this.sessionId = input.readString();
					break;
				}
				case 34: {
					this.payload = input.readBytes();
					break;
				}
				case 42: {
					this.requestUrl = input.readString();
					break;
				}
				case 50: {
					this.contentType = input.readString();
					break;
				}
				case 56: {
					// Read as unsigned 32-bit but kept in an int, matching writeUInt32 on output.
					this.timeout = input.readUInt32();
					break;
				}
				}
			}
		}

		public static DrmProtos.DrmMessage parseFrom(
				byte[] data) throws InvalidProtocolBufferNanoException {
			return MessageNano.mergeFrom(new DrmProtos.DrmMessage(),
					data);
		}
	}

}
