package no.dravivio.common.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes a BufferedImage as a PNG file: 8 bits per sample, RGB or RGBA, not interlaced.
 * <p>
 * The filter is one of the PNG filter types and is applied to every scan line: 0 none, 1 sub,
 * 2 up, 3 average, 4 Paeth. The compression level is the zlib level 0 (none) to 9 (best).
 */
public class PngEncoderB
{
  private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

  private final BufferedImage image;
  private final boolean encodeAlpha;
  private final int filter;
  private final int compressionLevel;

  /**
   * @param image the image to encode
   * @param encodeAlpha true to keep the alpha channel
   * @param whichFilter the PNG filter type, 0 to 4; other values mean 0
   * @param compLevel the compression level, 0 to 9; other values mean the zlib default
   */
  public PngEncoderB(BufferedImage image, boolean encodeAlpha, int whichFilter, int compLevel)
  {
    this.image = image;
    this.encodeAlpha = encodeAlpha;
    this.filter = (whichFilter >= 0 && whichFilter <= 4) ? whichFilter : 0;
    this.compressionLevel = (compLevel >= 0 && compLevel <= 9) ? compLevel : Deflater.DEFAULT_COMPRESSION;
  }

  /**
   * @return the PNG file content, or null when there is no image
   * @throws IOException not expected, as the output goes to memory
   */
  public byte[] pngEncode() throws IOException
  {
    if (image == null)
    {
      return null;
    }
    int width = image.getWidth();
    int height = image.getHeight();

    ByteArrayOutputStream file = new ByteArrayOutputStream();
    file.write(SIGNATURE);

    ByteArrayOutputStream header = new ByteArrayOutputStream();
    DataOutputStream hdr = new DataOutputStream(header);
    // IHDR holds 13 bytes: width and height as 4-byte big-endian ints, then five one-byte fields.
    hdr.writeInt(width);
    hdr.writeInt(height);
    hdr.writeByte(8); // bit depth
    hdr.writeByte(encodeAlpha ? 6 : 2); // colour type: RGBA or RGB
    hdr.writeByte(0); // compression method
    hdr.writeByte(0); // filter method
    hdr.writeByte(0); // no interlace
    writeChunk(file, "IHDR", header.toByteArray());

    // All image data goes into a single IDAT chunk, so that chunk holds the whole compressed
    // stream.
    writeChunk(file, "IDAT", compress(width, height));
    writeChunk(file, "IEND", new byte[0]);
    return file.toByteArray();
  }

  private byte[] compress(int width, int height) throws IOException
  {
    int bpp = encodeAlpha ? 4 : 3;
    int[] argb = new int[width];
    // Starts all zero, which serves as the line above the first line, as the filters require.
    byte[] prior = new byte[width * bpp];
    byte[] raw = new byte[width * bpp];
    byte[] filtered = new byte[width * bpp];

    Deflater deflater = new Deflater(compressionLevel);
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    DeflaterOutputStream zip = new DeflaterOutputStream(data, deflater);
    try
    {
      for (int y = 0; y < height; y++)
      {
        image.getRGB(0, y, width, 1, argb, 0, width);
        for (int x = 0, i = 0; x < width; x++)
        {
          int p = argb[x];
          // getRGB gives packed ARGB, but PNG stores red, green, blue, then alpha, so alpha is
          // moved to the end.
          raw[i++] = (byte) (p >> 16);
          raw[i++] = (byte) (p >> 8);
          raw[i++] = (byte) p;
          if (encodeAlpha)
          {
            raw[i++] = (byte) (p >> 24);
          }
        }
        applyFilter(raw, prior, filtered, bpp);
        // Each scan line starts with its filter type byte, and every line uses the same filter.
        zip.write(filter);
        zip.write(filtered);
        // The buffers are swapped, not copied. The line just read becomes prior, and the old prior
        // buffer is overwritten by the next line.
        byte[] t = prior;
        prior = raw;
        raw = t;
      }
      zip.finish();
    }
    finally
    {
      // Frees the deflater's native memory, which is otherwise held because zip is never closed.
      deflater.end();
    }
    return data.toByteArray();
  }

  /**
   * Filters one scan line against the one above it (all zero for the first line).
   */
  private void applyFilter(byte[] raw, byte[] prior, byte[] out, int bpp)
  {
    for (int i = 0; i < raw.length; i++)
    {
      // a is the same channel of the pixel to the left, b is the byte above, and c is the byte
      // above-left. Outside the line a and c are 0.
      int a = i >= bpp ? raw[i - bpp] & 0xff : 0;
      int b = prior[i] & 0xff;
      int c = i >= bpp ? prior[i - bpp] & 0xff : 0;
      int x = raw[i] & 0xff;
      int predictor;
      switch (filter)
      {
        case 1:
          predictor = a;
          break;
        case 2:
          predictor = b;
          break;
        case 3:
          // Rounds down: a=5 and b=2 give 3.
          predictor = (a + b) >> 1;
          break;
        case 4:
          predictor = paeth(a, b, c);
          break;
        default:
          predictor = 0;
      }
      // Wraps modulo 256 as PNG defines: x=3 with predictor 10 gives 249.
      out[i] = (byte) (x - predictor);
    }
  }

  private static int paeth(int a, int b, int c)
  {
    int p = a + b - c;
    int pa = Math.abs(p - a);
    int pb = Math.abs(p - b);
    int pc = Math.abs(p - c);
    // Ties go first to a, then to b. The decoder breaks ties the same way, so this order must
    // stay.
    if (pa <= pb && pa <= pc)
    {
      return a;
    }
    return pb <= pc ? b : c;
  }

  private static void writeChunk(ByteArrayOutputStream file, String type, byte[] data) throws IOException
  {
    DataOutputStream out = new DataOutputStream(file);
    byte[] typeBytes = type.getBytes("US-ASCII");
    out.writeInt(data.length);
    out.write(typeBytes);
    out.write(data);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(data);
    // The CRC covers type and data but not the length. The cast keeps the low 32 bits of the
    // value.
    out.writeInt((int) crc.getValue());
    out.flush();
  }
}
