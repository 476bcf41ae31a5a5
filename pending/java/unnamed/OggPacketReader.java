package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reassembles Ogg packets from pages; a packet may span several pages and a page may hold several
 * packets.
 */
public final class OggPacketReader {

   public final OggPageHeader pageHeader;
   public final ParsableByteArray2 payload;
   public boolean hasPartialPacket;
   /**
    * -1 means no page header is loaded, so the next read starts with a new page.
    */
   public int segmentIndex = -1;
   public int bytesConsumed;

   public OggPacketReader() {
      pageHeader = new OggPageHeader();
      // 65025 is 255 laces of 255 bytes, the largest payload one Ogg page can carry.
      payload = new ParsableByteArray2(new byte[65025], 0);
   }

   public OggPageHeader getPageHeader() {
      return pageHeader;
   }

   public ParsableByteArray2 getPayload() {
      return payload;
   }

   /**
    * Attempts to read the next ogg packet.
    *
    * @param input The {@link ExtractorInput2} to read from.
    * @return true if a packet is read; false otherwise.
    */
   public boolean readPacket(ExtractorInput2 input)
      throws IOException {
      Assertions2.checkArgument(input != null);
      if (hasPartialPacket) {
         // The previous packet was completed, so the next one starts from an empty payload
         hasPartialPacket = false;
         payload.setPosition(0);
         payload.setLimit(0);
      }
      while (!hasPartialPacket) {
         if (segmentIndex < 0) {
            // Starting a new page: read its header
            if (!pageHeader.populate(input) || !pageHeader.readHeader(input, true)) {
               return false;
            }

            // The field is only updated after the skip succeeds.
            int segmentIndex = 0;
            int bytesToSkip = pageHeader.headerSize;
            if ((pageHeader.type & 0x01) == 0x01 && payload.limit() == 0) {
               // The page continues a packet while nothing is buffered, so that partial packet is skipped
               bytesToSkip += readPacketLength(0);
               segmentIndex += bytesConsumed;
            }
            if (!ExtractorUtil.skipFully(input, bytesToSkip)) {
               return false;
            }
            this.segmentIndex = segmentIndex;
         }

         // Read the remaining segment table entries for the current packet
         int totalLength = readPacketLength(segmentIndex);
         int newSegmentIndex = segmentIndex + bytesConsumed;
         if (totalLength > 0) {
            // Grows the buffer when a packet spans pages and no longer fits.
            payload.ensureCapacity(payload.limit() + totalLength);
            if (!ExtractorUtil.readFully(
               input, payload.getData(), payload.limit(), totalLength)) {
               return false;
            }
            payload.setLimit(payload.limit() + totalLength);
            // A last lace below 255 ends the packet; a trailing 255 means it continues on the next
            // page, so the loop goes on.
            hasPartialPacket = pageHeader.laceValues[newSegmentIndex - 1] != 255;
         }
         // Reaching the segment count marks the page as used up.
         segmentIndex = newSegmentIndex == pageHeader.segmentCount ? -1 : newSegmentIndex;
      }

      return true;
   }

   /**
    * After this the next read starts with a new page header.
    */
   public void reset() {
      pageHeader.reset();
      payload.setPosition(0);
      payload.setLimit(0);
      segmentIndex = -1;
      hasPartialPacket = false;
   }

   public void ensurePayloadCapacity() {
      byte[] payloadData = payload.getData();
      if (payloadData.length == 65025) {
         return;
      }

      // Resize the buffer back to the default page payload size, keeping the current data.
      payload.setData(
         Arrays.copyOf(payloadData,
            Math.max(65025, payload.limit())), payload.limit());
   }

   /**
    * Populates <code>bytesConsumed</code> with the number of laces read, and returns the
    * total packet length (i.e. the aggregated lengths of the packet's laces).
    *
    * @param startOffset The offset of the packet's first lace.
    * @return The total length of the packet.
    */
   public final int readPacketLength(int startOffset) {
      bytesConsumed = 0;
      int length = 0;
      int index = startOffset;
      int value;
      // A lace of 255 means the packet continues in the next lace. Example: laces 255, 255, 10
      // from offset 0 give 520 with bytesConsumed 3. Reading stops at the end of the segment table
      // even without a closing lace.
      do {
         if (index + bytesConsumed >= pageHeader.segmentCount) {
            return length;
         }
         value = pageHeader.laceValues[index + bytesConsumed++];
         length += value;
      } while (value == 255);
      return length;
   }
}
