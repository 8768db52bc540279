/*
 * Builds a metafile as a sequence of binary records in an EmfBuffer: most public methods append
 * one record made of a type, a byte size and that record's fields, and call countRecord so that
 * recordCount tracks the total. createBrush, createExtPen, createPen and the font methods take a
 * new handle from the ObjectTable and return it for later selectObject and deleteObject calls.
 * drawPath walks a GeneralPath, gathers the segment points in the shared pathPoints array, and
 * writes them between begin-path and fill records. toBuffer must come after all drawing. It writes
 * delete records for the table's handles and the EOF record, then rebuilds the buffer as an
 * EmfHeader followed by the records; the header is built from the bounds and the final counts.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Arc2d;
import JP.co.obnevio.caddies.golf.geom2D.CubicCurve2d;
import JP.co.obnevio.caddies.golf.geom2D.Ellipse2d;
import JP.co.obnevio.caddies.golf.geom2D.RoundRectangle2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class EmfGraphics implements GraphicsTarget{

    public static final int POLYFILL_ALTERNATE = 0x01;
    
    public static final int POLYFILL_WINDING = 0x02;
    
    public static final int BK_MODE_TRANSPARENT = 0x00;
    
    /**
     * The record sizes count 8 bytes for each point in the bezier and path point lists, so four
     * points add 32 bytes.
     */
    public static final int ELEMENT_BYTE_SIZE = 8;

    public static final int CREATE_RECORD_SIZE = 24;

    public static final int MAP_MODE_TEXT = 0x00;
    
    public static final int MAP_MODE_ISOTROPIC = 0x02;
    
    public static final int STROKE_CAP_FLAGS = 0x00000006;
    
    public static final int ALIGN_DEFAULT = 0x00;
    
    public static final int ALIGN_UPDATECP = 0x01;

    public static final int TEXT_OPAQUE_FLAG = 0x0100;
    
    public static final int TEXT_CLIP_FLAG = 1 << 16;
    
    public static final int GRAPHICS_MODE_COMPAT = 0x00;

    public static final int ROP2_COPYPEN_BASE = 0x0000;
    
    public static final int ROP2_BLACK = 1;
    
    public static final int ROP2_NOTMERGEPEN = 2;
    
    /**
     * drawImage passes this value to setRop2, which writes its own record, before each image
     * record.
     */
    public static final int ROP2_MASKNOTPEN = 3;
    
    public static final int ROP2_NOTCOPYPEN = 4;
    
    public static final int ROP2_MASKPENNOT = 5;
    
    public static final int ROP2_NOT = 6;
    
    public static final int ROP2_XORPEN = 7;
    
    public static final int ROP2_NOTMASKPEN = 8;

    public static final int PEN_SOLID = 0x0000;
    public static final int PEN_DASH = 0x0100;
    public static final int PEN_DOT = 0x0200;

    public static final int BRUSH_SOLID = 0x0000;
    public static final int BRUSH_HATCHED = 0x1000;
    public static final int BRUSH_PATTERN = 0x2000;

    public static final int FONT_WEIGHT_NORMAL_BASE = 0;
    
    public static final int FONT_CHARSET_ANSI = 0x01;
    
    public static final int FONT_OUT_DEFAULT = 0x01;
    
    public static final int FONT_CLIP_DEFAULT = 0x02;
    
    public static final int FONT_QUALITY_DRAFT = 0x03;
    
    public static final int FONT_QUALITY_PROOF = 0x05;
    
    public static final int FONT_PITCH_DEFAULT = 0x0000;
    
    public static final int FONT_PITCH_FIXED = 0x0001;
    
    public static final int FONT_PITCH_VARIABLE = 0x0002;
    
    public static final int FONT_FAMILY_ROMAN = 0x0003;
    
    public static final int FONT_FAMILY_SWISS = 0x0004;
    
    public static final int FONT_FAMILY_MODERN = 0x0005;

    public static final int GRADIENT_H_BASE = 0;

    /**
     * createFont uses only WEIGHT_400, for regular fonts, and WEIGHT_700, for bold ones. The other
     * weights are left to callers of createFontIndirect.
     */
    public static final int WEIGHT_100 = 100;
    
    public static final int WEIGHT_200 = 200;
    
    public static final int WEIGHT_300 = 300;
    
    public static final int WEIGHT_400 = 400;
    
    public static final int WEIGHT_500 = 500;
    
    public static final int WEIGHT_600 = 600;
    
    public static final int WEIGHT_700 = 700;
    
    public static final int WEIGHT_800 = 800;
    
    public static final int WEIGHT_900 = 900;

    public static final int PATH_MOVETO = 0x01;
    
    public static final int PATH_LINETO = 0x02;
    
    public static final int PATH_BEZIERTO = 0x03;
    
    public static final int PATH_CLOSE = 0x04;
    
    public static final int PATH_STROKE = 0x05;
    
    public static final int PATH_FILL = 0x06;
    
    public static final int PATH_STROKE_FILL = 0x07;
    
    public static final int PATH_RECORD_SIZE = 8;

    public static final int TA_TOP_BASE = 0x00000002;
    public static final int TA_UPDATECP_BASE = 0x00000004;

    public static final int TA_LEFT = 0x00;
    public static final int TA_RIGHT = 0x01;
    public static final int VERT_DEFAULT = 0x0000;
    public static final int VERT_UP = 0x0001;

    public static final int STRETCH_BLT_NONE = 0x0000;
    public static final int STRETCH_BLT_ANDSCANS = 0x0001;
    public static final int STRETCH_BLT_ORSCANS = 0x0002;
    public static final int STRETCH_BLT_DELETESCANS = 0x0003;

    public static final int STRETCH_BLT_HALFTONE = 0x0004;
    public static final int STRETCH_BLT_COLORONCOLOR = 0x0005;

    public static final int ARC_DIRECTION_CW = 1;
    public static final int ARC_DIRECTION_CCW = 2;
    public static final int ARC_DIRECTION_EXTRA = 3;
    public static final int ARC_DIRECTION_NONE = 4;

    public static final int DC_BRUSH_ID = 1;
    public static final int DC_PEN_ID = 2;
    public static final int DC_FONT_ID = 3;
    public static final int DC_PALETTE_ID = 4;

    public static final int COLOR_USAGE_RGB = 1;
    public static final int COLOR_USAGE_PAL = 2;

    public static final int IMAGE_FORMAT_BMP = 1;
    public static final int IMAGE_FORMAT_DIB = 2;
    public static final int IMAGE_FORMAT_JPEG = 3;

    
    /**
     * Raster operation written into image records.
     */
    private final static int SRCCOPY_ROP = 13369376;

    
    /**
     * Allocated object handles.
     */
    private ObjectTable objectTable;

    
    /**
     * Bounds of the metafile.
     */
    private Rectangle bounds;

    
    /**
     * Size of the record data in bytes.
     */
    private int byteCount = 0;

    
    /**
     * Number of records written.
     */
    private int recordCount = 0;

    
    public static final int PEN_STYLE_FLAG = 2;
    
    public static final int PEN_STYLE_EXT = 0x4;
    
    public static final byte RECORD_TYPE_BYTE = 6;

    /**
     * Receives every record as it is written. After toBuffer it holds the header followed by those
     * records.
     */
    private EmfBuffer buffer;

    
    /**
     * Points collected for the current path figure.
     */
    private Point[] pathPoints = new Point[4];

    
    /**
     * Number of points in pathPoints.
     */
    private int pathPointCount = 0;

    
    /**
     * @param bounds bounds of the metafile
     */
    public EmfGraphics(Rectangle bounds) {
        // The rectangle is kept by reference and read again by buildMetafile, drawString,
        // drawImage and drawPath. A change the caller makes to it later shows up in any record
        // written after that change.
        this.bounds = bounds;
        
        // Each create method takes its handle from this table, selectObject checks handles against
        // it, and buildMetafile empties it.
        objectTable = new ObjectTable();
        buffer = new EmfBuffer();
    }

    
    /**
     * Deletes the remaining objects, writes the EOF record and puts the header in front of the records.
     * @throws IOException 
     */
    private void buildMetafile() throws IOException{
        
        // Writes a delete record for every handle the table returns for positions 1 to size().
        // deleteObject skips a position whose handle is -1. Each delete adds to recordCount before
        // the header is built.
        for (int i = 1; i < objectTable.size() + 1; i++) {
            int handle = objectTable.getHandle(i);
            
            this.deleteObject(handle);
        }
        // The table is cleared only after all the deletes, because the loop bound reads its size
        // on every pass.
        objectTable.clear();
        // The EOF record must be the last record, so it follows the deletes and comes before the
        // byte count is taken.
        this.writeEof();
    
        // byteCount is the size of the records alone, EOF included, because the header is not yet
        // in the buffer at this point.
        this.byteCount = buffer.size();
        EmfHeader header =
            new EmfHeader(this.bounds,
                this.recordCount, this.byteCount, this.objectTable.getHandleCount());
        // The records are copied out and the buffer is reset so that the header can go first, with
        // the records appended behind it. The header needs the final record and byte counts, which
        // exist only once every record is written.
        byte[] bytes = this.buffer.toByteArray();
        
        this.buffer.reset();
        this.writeHeader(header);
        
        this.buffer.write(bytes);
    }
    
    
    /**
     * @param header header to write
     */
    private void writeHeader(EmfHeader header) {
        // EmfHeader writes its fields into the shared buffer at the current position, which here
        // is the start of the emptied buffer.
        header.writeTo(this.buffer);
    }
    
    
    /**
     * @return handle of the new brush
     */
    public int createBrush(int handleMapOffset, Color color, int usageOfColorTable){
        // The handle is taken before writing, so the returned number is the one stored in the
        // record. Pass it to selectObject to use the brush and to deleteObject to release it.
        int handle = this.objectTable.newHandle();
        
        this.countRecord();
        
        // The size is fixed at 0x18 (24 bytes), covering type, size, handle, handleMapOffset,
        // color and usage.
        this.buffer.writeInt(CREATE_BRUSH_RECORD_TYPE);
        this.buffer.writeInt(CREATE_BRUSH_RECORD_SIZE);
        
        this.buffer.writeInt(handle);
        
        this.buffer.writeInt(handleMapOffset);
        
        this.buffer.writeColor(color);
        
        this.buffer.writeInt(usageOfColorTable);
        
        return handle;
    }
    
    
    private static final byte CREATE_BRUSH_RECORD_TYPE = 0x27;
    
    
    private static final int CREATE_BRUSH_RECORD_SIZE = 0x18;
    
    
    /**
     * @return handle of the new pen
     */
    public int createExtPen(
        int penStyle, 
        int penWidth, 
        int brushStyle, 
        int brushHatch, 
        int lenOfMapInfo, 
        int numOfEntries, 
        int numOfEntryElements, 
        Color color, 
        int brushUsage, 
        int straightLen, 
        float[] spliteList){
        
        int handle = this.objectTable.newHandle();
        
        this.countRecord();
        
        this.buffer.writeInt(EXT_CREATEPEN_RECORD_TYPE);
        // The size grows by four bytes per style entry: with straightLen 2 it is 0x34 + 2*4 = 60.
        // spliteList must hold at least straightLen values, or the loop throws
        // ArrayIndexOutOfBoundsException after part of the record is written.
        int recordSize = EXT_CREATE_PEN_RECORD_SIZE + PEN_ELEMENT_SIZE * straightLen;
        this.buffer.writeInt(recordSize);
        
        this.buffer.writeInt(handle);

        this.buffer.writeInt(penStyle);

        this.buffer.writeInt(penWidth);

        this.buffer.writeInt(brushStyle);

        this.buffer.writeInt(brushHatch);

        this.buffer.writeInt(lenOfMapInfo);

        this.buffer.writeInt(numOfEntries);

        this.buffer.writeInt(numOfEntryElements);

        this.buffer.writeColor(color);

        this.buffer.writeInt(brushUsage);

        this.buffer.writeInt(straightLen);
        
        for (int i = 0; i < straightLen; i++) {
            this.buffer.writeFloat(spliteList[i]);
        }

        return handle;
    }
    

    private static final byte EXT_CREATEPEN_RECORD_TYPE = 0x5F;
    
    
    private static final int EXT_CREATE_PEN_RECORD_SIZE = 0x34;
    
    
    private static final int PEN_ELEMENT_SIZE = 0x04;
    
    
    /**
     * @param transform transform to apply
     */
    public void setTransform(AffineTransform transform){
        this.countRecord();
        
        // The record is 0x24 (36) bytes: 8 for type and size, six four-byte floats for the matrix,
        // and one int for the mode. The casts to float drop double precision from the
        // AffineTransform values.
        this.buffer.writeInt(SET_TRANSFORM_RECORD_TYPE);
        this.buffer.writeInt(SET_TRANSFORM_RECORD_SIZE);
        
        // Scale Xx.
        this.buffer.writeFloat((float)transform.getScaleX());
        
        // Shear Xy.
        this.buffer.writeFloat((float)transform.getShearY());
        
        // Shear Yx.
        this.buffer.writeFloat((float)transform.getShearX());
        
        // Scale Yy.
        this.buffer.writeFloat((float)transform.getScaleY());
        
        // Translate Dx.
        this.buffer.writeFloat((float)transform.getTranslateX());
        
        // Translate Dy.
        this.buffer.writeFloat((float)transform.getTranslateY());
        
        // The set mode replaces the world transform; rotateTransform and translateTransform write
        // the left-multiply mode in this slot, and scaleTransform writes its argument here instead.
        this.buffer.writeInt(SET_WORLD_TRANSFORM);
        
    }
    
    
    private static final byte SET_TRANSFORM_RECORD_TYPE = 0x24;
    
    
    private static final int SET_TRANSFORM_RECORD_SIZE = 0x24;
    
    
    private static final int MODIFY_WORLD_TRANSFORM = 0x02;

    private static final int SET_WORLD_TRANSFORM = 0x04;
    
    
    /**
     * @return handle of the new pen
     */
    public int createPen(int penJis, int penWidth, Color color){
        int handle = this.objectTable.newHandle();

        this.countRecord();
        
        this.buffer.writeInt(CREATE_PEN_RECORD_TYPE);
        // The size is fixed at 0x1C (28 bytes), covering type, size, handle, style, width, the
        // zero int that follows the width, and the color.
        this.buffer.writeInt(CREATE_PEN_RECORD_SIZE);
        
        this.buffer.writeInt(handle);
        
        this.buffer.writeInt(penJis);
        
        this.buffer.writeInt(penWidth);
        
        this.buffer.writeInt(0x0);
        
        this.buffer.writeColor(color);
        
        return handle;
    }
    
    
    private static final byte CREATE_PEN_RECORD_TYPE = 0x26;
    
    
    private static final int CREATE_PEN_RECORD_SIZE = 0x1C;

    
    /**
     * @return handle of the new font
     * @throws IOException
     */
    public int createFont(Font font, int escapement, boolean isUnderLine, boolean isStrikeOut) throws IOException {

        // The point size is negated, so a 12-point Font gives a height of -12. Width 0 and the
        // other fixed values below are passed unchanged to createFontIndirect.
        int height = -(font.getSize());
        
        int width = 0;
        
        int weight = WEIGHT_400;
        
        boolean isItalic = false;
        
        int charSet = FONT_CHARSET_ANSI;
        
        int outPrecision = 0;
        
        int clipPrecision = 0;

        int quality = 4;

        int pitchAndFamily = 0;
        
        int orientation = 0;
        
        String faceName;

        // Only bold and italic are read from the Font. Bold maps to WEIGHT_700, anything else
        // keeps WEIGHT_400, and the bold-italic branch sets both the weight and the italic flag.
        if (font.isBold() && (font.isItalic())) {
            weight = WEIGHT_700;
            isItalic = true;
        } else if (font.isBold()) {
            weight = WEIGHT_700;
        } else if (font.isItalic()) {
            isItalic = true;
        }

        // getName supplies the face name, which createFontIndirect writes with the length 32.
        faceName = font.getName();

        return this.createFontIndirect(height, width, escapement, orientation,
            weight, isItalic, isUnderLine, isStrikeOut, charSet, outPrecision, clipPrecision,
            quality, pitchAndFamily, faceName);
    }
    
    
    /**
     * @return handle of the new font
     * @throws IOException
     */
    public int createFontIndirect(
            int height, int width, int escapement, int orientation, int weight, 
            boolean isItalic, boolean isUnderLine, boolean isStrikeOut, 
            int charSet, int outPrecision, int clipPrecision, int quality, 
            int pitchAndFamily, String faceName) throws IOException{
        
        int handle = this.objectTable.newHandle();

        this.countRecord();

        this.buffer.writeInt(CREATE_FONT_RECORD_TYPE);
        // Every write below is counted in this fixed size of 0x14C (332 bytes). Adding, removing
        // or widening a field means changing that constant too.
        this.buffer.writeInt(CREATE_FONT_RECORD_SIZE);
        
        this.buffer.writeInt(handle);
        
        this.buffer.writeInt(height);
        
        this.buffer.writeInt(width);
        
        this.buffer.writeInt(escapement);
        
        this.buffer.writeInt(orientation);
        
        this.buffer.writeInt(weight);
        
        // LogFont.lfItalic
        this.buffer.writeBoolean(isItalic);
        
        this.buffer.writeBoolean(isUnderLine);
        
        this.buffer.writeBoolean(isStrikeOut);
        
        this.buffer.writeByte(charSet);
        
        this.buffer.writeByte(outPrecision);
        
        this.buffer.writeByte(clipPrecision);
        
        this.buffer.writeByte(quality);
        
        this.buffer.writeByte(pitchAndFamily);
        
        // The face name is written first, then an empty full name and an empty style name, with
        // the lengths 32, 64 and 32 passed to writeString. These lengths are part of the fixed
        // record size.
        this.buffer.writeString(faceName, 32);
        
        String fullFaceName = "";
        this.buffer.writeString(fullFaceName, 64);
        
        String styleName = "";
        this.buffer.writeString(styleName, 32);
        
        // The zero ints and the runs of ones and zeros below fill out the rest of the fixed-length
        // record. How many there are must stay in step with CREATE_FONT_RECORD_SIZE.
        this.buffer.writeInt(0);
        
        this.buffer.writeInt(0);
        
        this.buffer.writeInt(0);
        
        this.buffer.writeInt(0);
        
        this.buffer.writeByte(0);
        
        this.buffer.writeByte(0);
        
        this.buffer.writeByte(0);
        
        this.buffer.writeByte(0);
        
        this.buffer.writeInt(0);
        
        this.buffer.writeByte(1);
        this.buffer.writeByte(1);
        this.buffer.writeByte(1);
        this.buffer.writeByte(1);

        
        this.buffer.writeByte(1);
        this.buffer.writeByte(1);
        this.buffer.writeByte(0);
        this.buffer.writeByte(0);
        this.buffer.writeByte(0);
        this.buffer.writeByte(0);
        
        this.buffer.writeShort(0);
        
        return handle;
    }

    
    private static final byte CREATE_FONT_RECORD_TYPE = 0x52;

    
    private static final int CREATE_FONT_RECORD_SIZE = 0x014C;

    
    /**
     * @param handle handle of the object to select
     */
    public void selectObject(int handle){
        // The handle is looked up in the object table. A result of -1 throws
        // ArrayIndexOutOfBoundsException before anything is written or counted.
        int handleMapIndex = this.objectTable.getHandle(handle);
        if (handleMapIndex != -1) {
            // Incrementing recordCount directly has the same effect as calling countRecord.
            this.recordCount++;
            
            this.buffer.writeInt(SELECT_OBJECT_RECORD_TYPE);
            this.buffer.writeInt(SELECT_OBJECT_RECORD_SIZE);
            
            // The handle passed in, not the looked-up value, goes into the 12-byte record.
            this.buffer.writeInt(handle);

        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    
    private static final byte SELECT_OBJECT_RECORD_TYPE = 0x25;

    
    private static final int SELECT_OBJECT_RECORD_SIZE = 0x0C;

    
    /**
     * @param x X
     * @param y Y
     */
    public void lineTo(int x, int y) {
        // A 16-byte record holding type, size, and the end point as two ints.
        this.countRecord();
        
        this.buffer.writeInt(LINE_TO_RECORD_TYPE);
        this.buffer.writeInt(LINE_TO_RECORD_SIZE);
        
        // X
        this.buffer.writeInt(x);

        // Y
        this.buffer.writeInt(y);
        
    }

    
    private static final int LINE_TO_RECORD_SIZE = 0x10;

    
    private static final byte LINE_TO_RECORD_TYPE = 0x36;

    
    /**
     * @param bounds
     * @param pointNum number of points
     * @param pointX X.
     * @param pointY Y.
     */
    public void drawPolygon(Rectangle bounds, int pointNum, int[] pointX, int[] pointY){

        this.countRecord();

        this.buffer.writeInt(POLYGON_RECORD_TYPE);
        // points, bounds, then type, size and count
        int recordSize = pointNum * POLYGON_POINT_ELEMENT_SIZE + POLYGON_RECORD_SIZE + 12;
        // For a triangle, pointNum 3 gives 3*8 + 16 + 12 = 52 bytes: 8 for type and size, 16 for
        // bounds, 4 for the count and 24 for the points.
        this.buffer.writeInt(recordSize);

        // X
        this.buffer.writeInt(bounds.x);

        // Y
        this.buffer.writeInt(bounds.y);

        // Right and bottom are derived as x + width and y + height, so a Rectangle at (10, 20)
        // sized 30 by 40 is written as 10, 20, 40, 60.
        this.buffer.writeInt(bounds.x + bounds.width);

        this.buffer.writeInt(bounds.y + bounds.height);

        this.buffer.writeInt(pointNum);
        
        // pointX and pointY must each hold at least pointNum values. The count is already written,
        // so shorter arrays throw with part of the record in the buffer.
        for (int i = 0; i < pointNum; i++) {
            this.buffer.writeInt(pointX[i]);
            
            this.buffer.writeInt(pointY[i]);
        }
    }

    
    private static final int POLYGON_POINT_ELEMENT_SIZE = 0x08;

    
    private static final int POLYGON_RECORD_SIZE = 0x10;

    
    private static final byte POLYGON_RECORD_TYPE = 0x03;

    
    /**
     * PolyLine.
     * @param bounds
     * @param pointNum number of points
     * @param pointX X.
     * @param pointY Y.
     */
    public void drawPolyline(Rectangle bounds, int pointNum, int[] pointX, int[] pointY){
        this.countRecord();

        // Same layout and size formula as drawPolygon, with only the record type differing, so two
        // points give 2*8 + 16 + 12 = 44 bytes.
        this.buffer.writeInt(POLYLINE_RECORD_TYPE);
        // points, bounds, then type, size and count
        int recordSize = pointNum * POLYLINE_POINT_ELEMENT_SIZE + POLYLINE_RECORD_SIZE + 12;
        
        this.buffer.writeInt(recordSize);

        // X
        this.buffer.writeInt(bounds.x);

        // Y
        this.buffer.writeInt(bounds.y);

        this.buffer.writeInt(bounds.x + bounds.width);

        this.buffer.writeInt(bounds.y + bounds.height);

        this.buffer.writeInt(pointNum);

        for (int i = 0; i < pointNum; i++) {
            this.buffer.writeInt(pointX[i]);
            this.buffer.writeInt(pointY[i]);
        }

    }

    
    private static final int POLYLINE_POINT_ELEMENT_SIZE = 0x08;

    
    private static final int POLYLINE_RECORD_SIZE = 0x10;

    
    private static final byte POLYLINE_RECORD_TYPE = 0x04;


    /**
     * @param rect Rectangle2D
     */
    public void drawRect2D(Rectangle2D rect) {
        // Each edge is rounded on its own from x + width and y + height, so a rectangle at 0.4
        // with width 0.4 gets left 0 and right 1.
        int left = roundToInt(rect.getX());
        int top = roundToInt(rect.getY());
        int right = roundToInt(rect.getX() + rect.getWidth());
        int bottom = roundToInt(rect.getY() + rect.getHeight());
        
        this.drawRectangleRaw(left, top, right, bottom);
        
    }
    
    
    /**
     * Turns a Rectangle's position and size into the left, top, right and bottom edges that
     * drawRectangleRaw writes.
     */
    public void drawRectangle(Rectangle rect){
        this.drawRectangleRaw(rect.x, rect.y, rect.x + rect.width, rect.y
            + rect.height);
    }
    
    
    /**
     * The edges are written as given, in a fixed 24-byte record, with no check that right >= left
     * or bottom >= top.
     */
    public void drawRectangleRaw(int left, int top, int right, int bottom) {
        this.countRecord();

        this.buffer.writeInt(RECTANGLE_RECORD_TYPE);
        this.buffer.writeInt(RECTANGLE_RECORD_SIZE);

        this.buffer.writeInt(left);
        
        this.buffer.writeInt(top);

        this.buffer.writeInt(right);

        this.buffer.writeInt(bottom);

    }

    
    private static final byte RECTANGLE_RECORD_TYPE = 0x2B;

    
    private static final int RECTANGLE_RECORD_SIZE = 0x18;

    
    /**
     * Rounds the edges the same way as drawRect2D and also rounds the arc width and height, which
     * become the corner size in the record.
     */
    public void drawRoundRect2d(RoundRectangle2d rect) {
        this.drawRoundRect(roundToInt(rect.getX()), roundToInt(rect.getY()),
            roundToInt(rect.getX() + rect.getWidth()), roundToInt(rect.getY()
                    + rect.getHeight()), roundToInt(rect.getArcWidth()),
            roundToInt(rect.getArcHeight()));
    }
    
    
    /**
     * @param width corner width
     * @param height corner height
     */
    public void drawRoundRect(int left, int top, int right, int bottom, int width, int height){
        // A 32-byte record holding type, size, the four edges and the two corner dimensions.
        this.countRecord();

        this.buffer.writeInt(ROUND_RECT_RECORD_TYPE);
        this.buffer.writeInt(ROUND_RECT_RECORD_SIZE);

        this.buffer.writeInt(left);
        
        this.buffer.writeInt(top);

        this.buffer.writeInt(right);

        this.buffer.writeInt(bottom);

        // Width.
        this.buffer.writeInt(width);

        // Height.
        this.buffer.writeInt(height);

    }

    
    private static final int ROUND_RECT_RECORD_SIZE = 0x20;

    
    private static final byte ROUND_RECT_RECORD_TYPE = 0x2C;
    
    
    /**
    * Draw Ellipse2D.
    */
   public void drawEllipseRaw(int left, int top, int right, int bottom) {

       // Same 24-byte layout as drawRectangleRaw, with a different record type.
       this.countRecord();

       this.buffer.writeInt(ELLIPSE_RECORD_TYPE);
       this.buffer.writeInt(ELLIPSE_RECORD_SIZE);

       this.buffer.writeInt(left);
       
       this.buffer.writeInt(top);

       this.buffer.writeInt(right);

       this.buffer.writeInt(bottom);

   }
   
   
   private static final byte ELLIPSE_RECORD_TYPE = 0x2A;

   
   private static final int ELLIPSE_RECORD_SIZE = 0x18;
   
   
   /**
    * Draw Ellipse2D.
    * @param ellipse Ellipse2D
    */
   public void drawEllipse2d(Ellipse2d ellipse){

       // Each edge of the bounding box is rounded from x, y, width and height, the same way as in
       // drawRect2D.
       int top = roundToInt(ellipse.getY());
       int left = roundToInt(ellipse.getX());
       int bottom = roundToInt(ellipse.getY() + ellipse.getHeight());
       int right = roundToInt(ellipse.getX() + ellipse.getWidth());

       this.drawEllipseRaw(left, top, right, bottom);
   }


   // Arc.
   public void drawArcRaw(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd, int yEnd) {
       // A 40-byte record holding the bounding box followed by the start point and the end point.
       this.countRecord();

       this.buffer.writeInt(ARC_RECORD_TYPE);
       this.buffer.writeInt(ARC_RECORD_SIZE);

       this.buffer.writeInt(left);
       
       this.buffer.writeInt(top);

       this.buffer.writeInt(right);

       this.buffer.writeInt(bottom);

       this.buffer.writeInt(xStart);

       this.buffer.writeInt(yStart);

       this.buffer.writeInt(xEnd);

       this.buffer.writeInt(yEnd);

   }

   
   private static final byte ARC_RECORD_TYPE = 0x2D;

   
   private static final int ARC_RECORD_SIZE = 0x28;


   public void drawArc2d(Arc2d arc2d){
       // The start and end points come from Arc2d.getStartPoint and getEndPoint and are rounded
       // like the box edges.
       this.drawArcRaw(roundToInt(arc2d.getX()), roundToInt(arc2d.getY()), roundToInt(arc2d.getX()
           + arc2d.getWidth()), roundToInt(arc2d.getY() + arc2d.getHeight()), roundToInt(arc2d.getStartPoint().getX()),
           roundToInt(arc2d.getStartPoint().getY()), roundToInt(arc2d.getEndPoint().getX()), roundToInt(arc2d
               .getEndPoint().getY()));
   }

   
    /**
     * The window extent and window origin records are both 16 bytes: type, size and two ints.
     */
    public void setWindowExtent(int width, int height) {
       this.countRecord();

       this.buffer.writeInt(WINDOW_EXTEND_RECORD_TYPE);
       this.buffer.writeInt(WINDOW_EXTEND_RECORD_SIZE);

       this.buffer.writeInt(width);
       
       this.buffer.writeInt(height);

   }
    
    
   private static final byte WINDOW_EXTEND_RECORD_TYPE = 0x09;

   
   private static final int WINDOW_EXTEND_RECORD_SIZE = 0x10;
    
   
    public void setWindowOrigin(int x, int y){
        this.countRecord();
        
        this.buffer.writeInt(WINDOW_ORIGIN_RECORD_TYPE);
        this.buffer.writeInt(WINDOW_ORIGIN_RECORD_SIZE);
        
        this.buffer.writeInt(x);
        
        // Y.
        this.buffer.writeInt(y);
        
    }
    
    
     private static final byte WINDOW_ORIGIN_RECORD_TYPE = 0x0A;

     
     private static final int WINDOW_ORIGIN_RECORD_SIZE = 0x10;
     
    
    /**
     * The mode is written as given, with no check that it is POLYFILL_ALTERNATE or
     * POLYFILL_WINDING.
     */
    public void setPolyFillMode(int mode){
        this.countRecord();

        this.buffer.writeInt(SET_POLY_FILL_MODE_RECORD_TYPE);
        this.buffer.writeInt(SET_POLY_FILL_MODE_RECORD_SIZE);

        this.buffer.writeInt(mode);

    }
    

    private static final int SET_POLY_FILL_MODE_RECORD_SIZE = 0x0C;

    
    private static final byte SET_POLY_FILL_MODE_RECORD_TYPE = 0x13;

    
    /**
     * @param x X
     * @param y Y.
     */
    public void setViewportOrigin(int x, int y){
        this.countRecord();

        this.buffer.writeInt(VIEWPORT_ORIGIN_RECORD_TYPE);
        this.buffer.writeInt(VIEWPORT_ORIGIN_RECORD_SIZE);

        // X.
        this.buffer.writeInt(x);

        // Y.
        this.buffer.writeInt(y);

    }


    /**
     * Writes the viewport extent record.
     */
    public void setViewportExtent(int width, int height){
        this.countRecord();

        this.buffer.writeInt(VIEWPORT_EXTENT_RECORD_TYPE);
        // Reuses VIEWPORT_ORIGIN_RECORD_SIZE, whose 16 bytes also fit this record's two ints.
        this.buffer.writeInt(VIEWPORT_ORIGIN_RECORD_SIZE);

        this.buffer.writeInt(width);

        this.buffer.writeInt(height);

    }


    private static final int VIEWPORT_ORIGIN_RECORD_SIZE = 0x10;

    
    private static final byte VIEWPORT_ORIGIN_RECORD_TYPE = 0x0C;
    
    
    private static final byte VIEWPORT_EXTENT_RECORD_TYPE = 0x0B;
    
    
    private static final int SET_BACK_GROUND_MODE_RECORD_SIZE = 0x0C;
    
    
    private static final byte SET_BACK_GROUND_MODE_RECORD_TYPE = 0x12;

    
    /**
     * The background, stretch, text-align and ROP2 setters each write a 12-byte record that holds
     * only the mode value, unchecked.
     */
    public void setBkMode(int mode){
        this.countRecord();

        this.buffer.writeInt(SET_BACK_GROUND_MODE_RECORD_TYPE);
        this.buffer.writeInt(SET_BACK_GROUND_MODE_RECORD_SIZE);

        this.buffer.writeInt(mode);

    }
    

    private static final byte SET_STRETCH_MODE_RECORD_TYPE = 0x15;
    
    
    private static final int SET_STRETCH_MODE_RECORD_SIZE = 0x0C;
    
    
    public void setStretchMode(int mode){
        this.countRecord();

        this.buffer.writeInt(SET_STRETCH_MODE_RECORD_TYPE);
        this.buffer.writeInt(SET_STRETCH_MODE_RECORD_SIZE);

        this.buffer.writeInt(mode);

    }
    
    
    /**
     * @param x X.
     * @param y Y.
     */
    public void moveTo(int x, int y){
        // A 16-byte record that sets the current position. drawPath also calls it at each move-to
        // segment.
        this.countRecord();

        this.buffer.writeInt(MOVE_TO_RECORD_TYPE);
        this.buffer.writeInt(MOVE_TO_RECORD_SIZE);

        // X
        this.buffer.writeInt(x);

        // Y
        this.buffer.writeInt(y);

    }
    

    private static final int MOVE_TO_RECORD_SIZE = 0x10;
    
    
    private static final byte MOVE_TO_RECORD_TYPE = 0x1B;

    
    /**
     * beginPath, endPath and closeFigure each write an 8-byte record with no fields. drawPath
     * calls them around the points it collects.
     */
    public void beginPath() {
        this.countRecord();
        this.buffer.writeInt(BEGIN_PATH_RECORD_TYPE);
        this.buffer.writeInt(BEGIN_PATH_RECORD_SIZE);
    }
    

    private static final int END_PATH_RECORD_SIZE = 0x08;
    
    private static final int BEGIN_PATH_RECORD_SIZE = 0x08;
    private static final byte BEGIN_PATH_RECORD_TYPE = 0x3b;
    
    
    private static final byte END_PATH_RECORD_TYPE = 0x3C;
    
    
    private static final byte FILL_PATH_RECORD_TYPE = 0x3e;
    
    
    private static final int FILL_PATH_RECORD_SIZE = 0x18;
    
    
    /**
     * The size of 0x18 assumes that writeRect emits four ints after the 8-byte type and size.
     */
    public void fillPath(Rectangle bounds) {
        this.countRecord();

        this.buffer.writeInt(FILL_PATH_RECORD_TYPE);
        this.buffer.writeInt(FILL_PATH_RECORD_SIZE);

        this.buffer.writeRect(bounds);
    }

    
    public void endPath() {
        this.countRecord();
        this.buffer.writeInt(END_PATH_RECORD_TYPE);
        this.buffer.writeInt(END_PATH_RECORD_SIZE);
    }

    
    public void closeFigure() {
        this.countRecord();
        this.buffer.writeInt(FIGURE_CLOSE_RECORD_TYPE);
        this.buffer.writeInt(FIGURE_CLOSE_RECORD_SIZE);
    }

    
    private static final int FIGURE_CLOSE_RECORD_SIZE = 0x08;
    
    private static final byte FIGURE_CLOSE_RECORD_TYPE = 0x3d;
    
    
    /**
     * @param cbezier CubicCurve2d
     */
    public void drawBezier2d(CubicCurve2d cbezier) {
        // The four points are the start point, the two control points and the end point, in that
        // order and each rounded. The bounds come from the curve's getBounds.
        Rectangle bounds = cbezier.getBounds();

        Point[] points = new Point[4];

        points[0] = new Point(roundToInt(cbezier.x1), roundToInt(cbezier.y1));
        points[1] = new Point(roundToInt(cbezier.ctrlx1), roundToInt(cbezier.ctrly1));
        points[2] = new Point(roundToInt(cbezier.ctrlx2), roundToInt(cbezier.ctrly2));
        points[3] = new Point(roundToInt(cbezier.x2), roundToInt(cbezier.y2));

        int num = 4;
        this.drawBezier(bounds, num, points);

    }
    
    
    /**
     * Bezier.
     */
    public void drawBezier(Rectangle bounds, int pointNum, Point[] points){
        this.countRecord();

        // Writes the literal type 2. The size is 28 bytes of type, size, bounds and count, plus 8
        // per point, so four points make 60.
        this.buffer.writeInt(2);
        this.buffer.writeInt(28 + pointNum * ELEMENT_BYTE_SIZE);
        
        this.buffer.writeRect(bounds);

        this.buffer.writeInt(pointNum);
        
        for (int i = 0; i < pointNum; i++) {
            this.buffer.writePoint(points[i]);
        }

    }

    
    public void drawBezierTo(Rectangle bounds, int pointNum, Point[] points){
        this.countRecord();

        // Same layout and size as drawBezier. The type value 5 equals PATH_ADD_RECORD_TYPE, which
        // drawPathBeziers writes.
        this.buffer.writeInt(5);
        this.buffer.writeInt(28 + pointNum * ELEMENT_BYTE_SIZE);
        
        this.buffer.writeRect(bounds);

        this.buffer.writeInt(pointNum);
        
        for (int i = 0; i < pointNum; i++) {
            this.buffer.writePoint(points[i]);
        }

    }
    
    
    /**
     * @param typeArrayData point types, one byte per point
     */
    public void drawPathWithData(Rectangle bounds, int numOfPoints, Point[] points, byte[] typeArrayData){
        this.countRecord();

        this.buffer.writeInt(56);
        // After the points, the size adds one byte per entry of typeArrayData, so 3 points with 3
        // type bytes give 28 + 24 + 3 = 55. No padding is added.
        this.buffer.writeInt(28 + numOfPoints * 8 + typeArrayData.length);
        
        this.buffer.writeRect(bounds);

        this.buffer.writeInt(numOfPoints);
        
        for (int i = 0; i < numOfPoints; i++) {
            this.buffer.writePoint(points[i]);
        }

        // A failure here is only printed. The record's type, size and points are already in the
        // buffer, and recordCount already counts the record.
        try {
            this.buffer.writeData(typeArrayData);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    
    /**
     * A 12-byte record holding type, size and the color.
     */
    public void setTextColor(Color color) {
        this.countRecord();
        
        this.buffer.writeInt(SET_TEXT_COLOR_RECORD_TYPE);
        this.buffer.writeInt(SET_TEXT_COLOR_RECORD_SIZE);
        
        this.buffer.writeColor(color);
    }
    
    
    private static final byte SET_TEXT_COLOR_RECORD_TYPE = 0x18;
    
    
    private static final int SET_TEXT_COLOR_RECORD_SIZE = 0x0C;
    
    
    public void setTextAlign(int align){
        this.countRecord();
        
        this.buffer.writeInt(SET_TEXT_ALIGN_RECORD_TYPE);
        this.buffer.writeInt(SET_TEXT_ALIGN_RECORD_RECORD_SIZE);
        
        this.buffer.writeInt(align);
    }
    

    private static final byte SET_TEXT_ALIGN_RECORD_TYPE = 0x16;
    
    
    private static final int SET_TEXT_ALIGN_RECORD_RECORD_SIZE = 0x0C;
    
    
    /**
     * @param x X
     * @param y Y.
     * @throws IOException 
     */
    public void drawString(int x, int y, String str, Font font) throws IOException {
        
        // Writes one text record: a 76-byte fixed part, the text as UTF-16LE padded to four bytes,
        // then one rounded advance width per char. For "abc" there are 6 text bytes and 2 pad
        // bytes, the widths start at 76 + 6 + 2 = 84, and the size is 84 + 3*4 = 96.
        this.countRecord();

        // str.length() counts UTF-16 units, which equals wcBytes.length / 2. The character count
        // and the width list therefore match the encoded text, with each half of a surrogate pair
        // counted separately.
        int strCount = str.length();

        // UTF-16LE is written without a byte-order mark. The UnsupportedEncodingException that
        // getBytes can throw is an IOException, so it passes through the method's throws clause.
        byte[] wcBytes = str.getBytes("UTF-16LE");
        
        int strByteCount = wcBytes.length;
        
        // pad the UTF-16 text to a multiple of 4 bytes
        int padSize = strByteCount % 4;
        
        // UTF-16 always gives an even byte count, so the remainder is 0 or 2 and padSize ends up 0
        // or 2.
        if (padSize > 0) {
            padSize = 4 - padSize;
        }

        this.buffer.writeInt(GENERALIZE_TEXT_OUT_RECORD_TYPE);
        this.buffer.writeInt(GENERALIZE_TEXT_OUT_RECORD_SIZE + strByteCount + padSize 
            + strCount * 4);
        
        // These are the bounds of the whole metafile from the constructor, not the extent of this
        // string.
        this.buffer.writeInt(this.bounds.x);

        this.buffer.writeInt(this.bounds.y);

        this.buffer.writeInt(this.bounds.x + this.bounds.width);

        this.buffer.writeInt(this.bounds.y + this.bounds.height);

        this.buffer.writeInt(GM_ADVANCED);

        this.buffer.writeInt(1);

        this.buffer.writeInt(1);

        this.buffer.writeInt(x);

        this.buffer.writeInt(y);

        // The count, the text offset (0x4C), five zero ints and the width offset fill the fixed
        // part up to byte 76, where the text begins.
        this.buffer.writeInt(strCount);

        // offset of the text
        this.buffer.writeInt(GENERALIZE_TEXT_OUT_RECORD_SIZE);

        this.buffer.writeInt(0x0);
        this.buffer.writeInt(0x0);
        this.buffer.writeInt(0x0);
        this.buffer.writeInt(0x0);
        this.buffer.writeInt(0x0);

        // offset of the character widths
        this.buffer.writeInt(GENERALIZE_TEXT_OUT_RECORD_SIZE + strByteCount + padSize);

        // The text goes right after the fixed part, matching the first offset. The zero padding
        // follows, then the widths at the second offset.
        this.buffer.writeData(wcBytes);

        for (int i = 0; i < padSize; i++) {
            this.buffer.writeByte(0x00);
        }

        int[] widthArray = new int[strCount];

        for (int i = 0; i < widthArray.length; i++) {

            // Each width measures one UTF-16 unit in createFontRenderContext's y-flipped context
            // and is rounded by roundToInt, so a width of 6.5 is stored as 7.
            double tmpWidth = font.getStringBounds(str, i, i + 1, createFontRenderContext()).getWidth();

            this.buffer.writeInt(roundToInt(tmpWidth));
        }
    }
    

    private static final int GENERALIZE_TEXT_OUT_RECORD_SIZE = 0x4C;

    
    private static final byte GENERALIZE_TEXT_OUT_RECORD_TYPE = 0x54;

    
    private static final int GM_ADVANCED = 0x02;

    
    public void scaleTransform(int scale) {
        this.countRecord();

        // Transform records share the type and the 36-byte size with setTransform. Here the matrix
        // comes from getScaleInstance(1, 1), which is the identity.
        this.buffer.writeInt(TRANS_FORM_RECORD_TYPE);
        this.buffer.writeInt(TRANS_FORM_RECORD_SIZE);
        
        AffineTransform transform = AffineTransform.getScaleInstance(1, 1);
        this.buffer.writeTransform(transform);

        this.buffer.writeInt(scale);
    }
    

    private static final int TRANS_FORM_RECORD_SIZE = 0x24;

    
    private static final byte TRANS_FORM_RECORD_TYPE = 0x24;

    
    public void rotateTransform(double degree, double x, double y) {
        this.countRecord();

        this.buffer.writeInt(TRANS_FORM_RECORD_TYPE);
        this.buffer.writeInt(TRANS_FORM_RECORD_SIZE);

        // getRotateInstance reads its first argument as radians and rotates about (x, y), so a
        // quarter turn needs Math.PI / 2.
        AffineTransform transform = AffineTransform.getRotateInstance(degree, x, y);
        this.buffer.writeTransform(transform);

        this.buffer.writeInt(MODIFY_WORLD_TRANSFORM);
    }

    
    /**
     * @param translateX X.
     * @param translateY Y.
     */
    public void translateTransform(double translateX, double translateY) {
        this.countRecord();

        this.buffer.writeInt(TRANS_FORM_RECORD_TYPE);
        this.buffer.writeInt(TRANS_FORM_RECORD_SIZE);

        // Same 36-byte record as rotateTransform, carrying a pure translation matrix built from
        // the two offsets.
        AffineTransform transform = AffineTransform.getTranslateInstance(translateX, translateY);
        this.buffer.writeTransform(transform);

        this.buffer.writeInt(MODIFY_WORLD_TRANSFORM);
    }
    
    
    /**
     * Writes the same type value (0x2B) and 24-byte layout as drawRectangleRaw, with the edges
     * taken from a Rectangle the way drawRectangle takes them.
     */
    public void outlineRect(Rectangle rect) {
        this.countRecord();

        this.buffer.writeInt(RECT_RECORD_TYPE);
        this.buffer.writeInt(RECT_RECORD_SIZE);

        this.buffer.writeInt(rect.x);
        this.buffer.writeInt(rect.y);
        this.buffer.writeInt(rect.x + rect.width);
        this.buffer.writeInt(rect.y + rect.height);
    }
    
    
    private static final int RECT_RECORD_SIZE = 0x18;
    
    
    private static final byte RECT_RECORD_TYPE = 0x2B;
    
    
    /**
     * @param s String
     */
    public void addComment(String s) {
        this.countRecord();
        
        this.buffer.writeInt(COMMENT_RECORD_TYPE);
        
        // getBytes uses the platform default charset, so the stored bytes for non-ASCII text
        // depend on where the program runs.
        byte[] commentData = s.getBytes();
        int sizeOfData = commentData.length;
        
        // data is padded to a multiple of 4 bytes
        this.buffer.writeInt(12 + (int) Math.ceil(sizeOfData * 1.0 / 4) * 4);
        
        // For "hello" (5 bytes) the size is 12 + 8 = 20 and three zero bytes follow the data. An
        // empty string gives size 12, count 0 and no padding.
        this.buffer.writeInt(sizeOfData);
        
        try {
            this.buffer.writeData(commentData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The padding brings the data to the same multiple of four used in the size: 8 bytes need
        // none and 9 bytes need 3.
        if (sizeOfData % 4 != 0) {
            for (int i = 0; i < 4 - sizeOfData % 4; i++) {
                this.buffer.writeByte(0x0);
            }
        }
    }
    

    private static final byte COMMENT_RECORD_TYPE = 0x46;
    
    
    public void drawImage(Image image, int x, int y, int width, int height, Color color) {
        // The ROP2 mode goes in its own record before the image, so every drawImage call adds two
        // records.
        this.setRop2(ROP2_MASKNOTPEN);
        
        // Passes the bottom row and a negative height, which flips the destination: y = 10 and
        // height 20 become destY 29 and destHeight -20. The metafile bounds, not the image area,
        // go into the record.
        this.writeImageRecord(this.bounds, x, y + height - 1, width, -height, image, null, color);
    }
    
    
    public void setRop2(int mode) {
        this.countRecord();
        
        this.buffer.writeInt(SET_ROP2_RECORD_TYPE);
        this.buffer.writeInt(SET_ROP2_RECORD_SIZE);
        
        this.buffer.writeInt(mode);
    }
    
    
    private static final int SET_ROP2_RECORD_SIZE = 0x0C;
    
    
    private static final byte SET_ROP2_RECORD_TYPE = 0x14;
    
    
    /**
     * Writes the image as a 32-bit BGRA bitmap record.
     * @param obs unused
     */
    private void writeImageRecord(Rectangle bounds, int destX, int destY, int destWidth, 
        int destHeight, Image image, Object obs, Color color) {

        this.countRecord();

        // Writes the literal type 0x51. An 80-byte fixed part is followed by a 40-byte bitmap
        // header and then the pixels, so the size is 120 plus the pixel bytes.
        this.buffer.writeInt(0x51);

        // ImageUtil returns the pixels in the layout named by its "*BGRA" argument. Their byte
        // count sets both the record size and the bitmap's image-size fields.
        byte[] rgbImage = JP.co.obnevio.caddies.golf.util.ImageUtil.getPixelBytes(image, color,
                "*BGRA", 1, null);

        int rgbImageSize = rgbImage.length;

        this.buffer.writeInt(120 + rgbImageSize);

        this.buffer.writeInt(bounds.x);
        
        this.buffer.writeInt(bounds.y);

        this.buffer.writeInt(bounds.x + bounds.width);

        this.buffer.writeInt(bounds.y + bounds.height);

        this.buffer.writeInt(destX);
        
        this.buffer.writeInt(destY);
        
        // source origin
        this.buffer.writeInt(0);
        this.buffer.writeInt(0);
           
        // The source size is written twice: once as the source extent here, and again in the
        // bitmap header below.
        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);
        
        this.buffer.writeInt(imageWidth);
        
        this.buffer.writeInt(imageHeight);
        
        // offset and size of the bitmap header, then of the pixel data
        int headerOffset = 80;
        // Offsets count from the record start: the bitmap header at 80 with size 40, and the
        // pixels at 120 with size rgbImageSize, matching where they are written.
        this.buffer.writeInt(headerOffset);
        this.buffer.writeInt(40);
        this.buffer.writeInt(headerOffset + 40);
        this.buffer.writeInt(rgbImageSize);

        this.buffer.writeInt(0);

        // RasterOp.
        this.buffer.writeInt(SRCCOPY_ROP);
        
        // destWidth and destHeight end the 80-byte fixed part. The negative height from drawImage
        // arrives here.
        this.buffer.writeInt(destWidth);
        this.buffer.writeInt(destHeight);

        // BMI(Bitmap Information Header)
        this.buffer.writeInt(40);
        
        this.buffer.writeInt(imageWidth);
        this.buffer.writeInt(imageHeight);

        // planes and bits per pixel
        this.buffer.writeShort(1);
        // One plane at 32 bits per pixel, so the pixel data holds four bytes per pixel, in line
        // with the BGRA layout requested above.
        this.buffer.writeShort(32);

        // COMPRESSION= BI_RGB = 0.
        this.buffer.writeInt(0);

        this.buffer.writeInt(rgbImageSize);

        // These four zero ints complete the 40-byte bitmap header.
        this.buffer.writeInt(0);
        this.buffer.writeInt(0);

        this.buffer.writeInt(0);
        this.buffer.writeInt(0);

        // A failure is printed and not rethrown. The header fields above are already in the
        // buffer.
        try {
            this.buffer.writeData(rgbImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * A 12-byte record carrying the limit as a float.
     */
    public void setMiterLimit(float limit) {
        this.countRecord();

        this.buffer.writeInt(SET_MITER_LIMIT_RECORD_TYPE);
        this.buffer.writeInt(SET_MITER_LIMIT_RECORD_SIZE);
        
        this.buffer.writeFloat(limit);
    }
    

    private static final byte SET_MITER_LIMIT_RECORD_TYPE = 0x3a;
    
    
    private static final int SET_MITER_LIMIT_RECORD_SIZE = 0x0C;


    /**
     * Writes the path as a filled EMF path; lines after a cubic segment are skipped.
     * @param path GeneralPath
     */
    public void drawPath(GeneralPath path){
        // Writes a begin-path record first. For each figure it writes a move-to record and, at
        // each close, one record with all points collected since that move-to. It then writes
        // end-path and a fill over the metafile bounds.
        beginPath();
        
        PathIterator iterator = path.getPathIterator(null);

        double[] points = new double[6];

        boolean bezierClose = false;
        while (!iterator.isDone()) {

            int segmentType = iterator.currentSegment(points);

            switch (segmentType) {
            case PathIterator.SEG_MOVETO:
                // A move-to starts a new figure: the count resets, and a fresh four-slot array
                // replaces the old one.
                this.pathPointCount = 0;
                this.pathPoints = new Point[4];
                this.moveTo(roundToInt(points[0]), roundToInt(points[1]));
                break;
            case PathIterator.SEG_LINETO:
                // bezierClose is local, so each drawPath call starts with it false. It stays true
                // for the rest of the call once a cubic segment is seen.
                if (bezierClose == false){
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[0]), roundToInt(points[1]));
                }
                break;
            case PathIterator.SEG_QUADTO:
                // A quadratic segment adds its control point and end point as two entries and a
                // cubic adds three, while a line adds one.
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[0]), roundToInt(points[1]));
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[2]), roundToInt(points[3]));
                break;
            case PathIterator.SEG_CUBICTO:
                bezierClose = true;
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[0]), roundToInt(points[1]));
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[2]), roundToInt(points[3]));
                this.setPathPoint(
                    this.pathPointCount++, roundToInt(points[4]), roundToInt(points[5]));
                break;
            case PathIterator.SEG_CLOSE:
                // Points are written only at a close. A figure without SEG_CLOSE gets its move-to
                // record but none of its collected points. pathPointCount resets only at the next
                // move-to.
                this.drawPathBeziers(this.bounds, this.pathPointCount, this.pathPoints);
                closeFigure();
                break;
            default:
                break;
            }

            iterator.next();
        }

        // fillPath receives the field bounds, because the method has no parameter of that name, so
        // the fill record carries the metafile bounds.
        endPath();
        fillPath(bounds);
    }

    
    /**
     * Path.
     */
    private void drawPathBeziers(Rectangle bounds, int numOfPoints, Point[] points){
        this.countRecord();

        this.buffer.writeInt(PATH_ADD_RECORD_TYPE);
        // 28 bytes of type, size, bounds and count, plus 8 per point, so 6 points give 76. Only
        // the first numOfPoints entries are read, so old entries beyond the count in a reused
        // array are ignored.
        this.buffer.writeInt(PATH_ADD_RECORD_SIZE + numOfPoints * ELEMENT_BYTE_SIZE);
        
        this.buffer.writeRect(bounds);

        this.buffer.writeInt(numOfPoints);
        
        for (int i = 0; i < numOfPoints; i++) {
            this.buffer.writePoint(points[i]);
        }
    }
    
    
    /**
     * Stores a path point, growing the array when needed.
     */
    private void setPathPoint(int index, int x, int y){
        // The array doubles from the needed index: with length 4, index 4 allocates 8 and copies
        // the old four. drawPath passes indexes one at a time, so one growth step covers the new
        // index.
        if (index >= this.pathPoints.length) {
            Point[] tmpPoints = new Point[index << 1];
            
            System.arraycopy(this.pathPoints, 0, tmpPoints, 0, this.pathPoints.length);
            
            this.pathPoints = tmpPoints;
        }
        
        // An existing Point is updated in place. A slot gets a new Point only the first time its
        // index is used in the current array.
        if (this.pathPoints[index] == null) {
            this.pathPoints[index] = new Point(x, y);
        } else {
            this.pathPoints[index].x = x;
            this.pathPoints[index].y = y;
        }
    }
    
    
    /**
     * Every record writer except selectObject, which increments recordCount itself, calls this
     * first. The total, EOF included, goes into the header, so a record written without counting
     * leaves that number short.
     */
    private void countRecord() {
        this.recordCount++;
    }
    
    
    private static final int PATH_ADD_RECORD_SIZE = 0x1c;
    
    
    private static final byte PATH_ADD_RECORD_TYPE = 0x05;
   
    
    /**
     * A 20-byte record: type, size, two zero ints, and the size 0x14 again as its last int.
     * buildMetafile writes it after the delete records.
     */
    private void writeEof() {
        this.countRecord();
        this.buffer.writeInt(EOF_RECORD_TYPE);
        this.buffer.writeInt(EOF_RECORD_SIZE);
        
        this.buffer.writeInt(0);
        this.buffer.writeInt(0);
        this.buffer.writeInt(EOF_RECORD_SIZE);
    }
    
    
    private static final int EOF_RECORD_SIZE = 0x14;
    
    
    private static final byte EOF_RECORD_TYPE = 0x0E;
    
    
    /**
     * A handle of -1 writes and counts nothing. Any other value goes into a 12-byte record without
     * a lookup in the object table, and the table is left as it is.
     */
    public void deleteObject(int handle){
        if (handle == -1) {
            return;
        }
        
        this.countRecord();
        
        this.buffer.writeInt(DELETE_OBJECT_RECORD_TYPE);
        this.buffer.writeInt(DELETE_OBJECT_RECORD_SIZE);
        
        this.buffer.writeInt(handle);
    }
    
    
    private static final int DELETE_OBJECT_RECORD_SIZE = 0x0C;

    
    private static final byte DELETE_OBJECT_RECORD_TYPE = 0x28;
    
    
    /**
     * (int)Math.round(float)
     */
    public static int roundToInt(double value) {
        // The value is narrowed to float before rounding, so large doubles lose precision:
        // 16777217.0 rounds to 16777216. Math.round(float) rounds halves up (2.5 to 3, -2.5 to
        // -2), returns 0 for NaN and clamps to the int range.
        return Math.round((float) value);
    }

    
    public EmfBuffer toBuffer(){
        
        // Builds the final layout in the shared buffer and returns that same buffer. An
        // IOException is only printed, and the buffer is returned anyway. Records drawn after this
        // call are appended after the EOF record.
        try {
            this.buildMetafile();
        } catch (IOException e) {
           e.printStackTrace();
        }

        return buffer;
    }
    
    
    public FontRenderContext createFontRenderContext() {

        // The matrix (1, 0, 0, -1, 0, 0) flips the y axis. With anti-aliasing and fractional
        // metrics on, this is the context drawString uses to measure each character.
        AffineTransform transform = new AffineTransform(1f, 0f, 0f, -1f, 0f ,0f);
        
        // AntiAlias.
        boolean isAntiAlias = true;
        
        boolean useFrac = true;

        return new FontRenderContext(transform, isAntiAlias, useFrac);
    }
}
