/*
 * Turns an SVG document into a recorded Picture: parse begins recording on a canvas of the
 * requested size, hands a pull parser to Renderer, and ends the recording and closes the stream
 * whatever happens. Renderer walks the tags in document order. At each start tag it saves the
 * canvas and pushes an inherited copy of the parent's Style, and it undoes both at the matching
 * end tag, so transforms and paint properties nest like the element tree. Shapes become Paths,
 * path data and every number list are read through PathParser, and each path is filled and then
 * stroked with one shared Paint.
 */
package com.evtemex.ui.view.svgandroid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws an SVG document into a {@link Picture} stretched to a given size. It knows the shapes
 * (path, rect, circle, ellipse, line, polyline, polygon), groups, transforms and the fill,
 * stroke and opacity properties as attributes or in style; text, gradients and references are
 * skipped.
 */
public class SVGParser {

    /**
     * Holds the finished recording; the constructor is private and only parse calls it, after the
     * drawing is complete.
     */
    private final Picture picture;

    private SVGParser(Picture picture) {
        this.picture = picture;
    }

    /**
     * Parses the document and draws it stretched to width by height; the stream is closed.
     *
     * @throws IllegalArgumentException when the document cannot be read.
     */
    public static SVGParser parse(InputStream in, int width, int height) {
        Picture picture = new Picture();
        // The recording canvas is exactly width by height pixels; scaleToSize later maps the
        // document's own coordinates onto it.
        Canvas canvas = picture.beginRecording(width, height);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // render reads until END_DOCUMENT, so the whole document is drawn inside this one
            // call.
            new Renderer(canvas, width, height).render(parser);
        } catch (Exception e) {
            // Any failure from the pull parser, number reading or drawing is reported as
            // IllegalArgumentException with the cause attached; the finally block still runs
            // before it leaves.
            throw new IllegalArgumentException("SVG parse error", e);
        } finally {
            // Ending the recording here keeps beginRecording and endRecording paired even when
            // parsing fails part way.
            picture.endRecording();
            try {
                in.close();
            } catch (Exception ignored) {
                // nothing left to read
            }
        }
        return new SVGParser(picture);
    }

    /**
     * @return the drawing.
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * Paint state of one element: fill and stroke colours (null for none) and stroke width.
     */
    private static class Style {
        /**
         * fill starts as black and stroke as null, so an element with neither given is filled
         * black with no outline; opacity is a factor that draw multiplies by 255 for the alpha.
         */
        Integer fill = Color.BLACK;
        Integer stroke;
        float strokeWidth = 1;
        float opacity = 1;

        /**
         * Children start from a copy of the parent's Style, so setting a property on a child never
         * changes the parent's entry on the stack.
         */
        Style copy() {
            Style s = new Style();
            s.fill = fill;
            s.stroke = stroke;
            s.strokeWidth = strokeWidth;
            s.opacity = opacity;
            return s;
        }
    }

    /**
     * Owns the per-document drawing state: the canvas, the target size used by scaleToSize, the
     * style stack and one Paint reused for every shape.
     */
    private static class Renderer {
        private final Canvas canvas;
        private final int width;
        private final int height;
        /**
         * Style stack whose top is the style of the innermost open element; render pushes at each
         * start tag and pops at each end tag.
         */
        private final Deque<Style> styles = new ArrayDeque<Style>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Renderer(Canvas canvas, int width, int height) {
            this.canvas = canvas;
            this.width = width;
            this.height = height;
        }

        void render(XmlPullParser parser) throws Exception {
            // The base entry gives the first element something to copy and stays below every
            // element's entry, since pops only match pushes made at start tags.
            styles.push(new Style());
            // Depth of open definition elements; while it is above zero, shapes are read but not
            // drawn. A counter keeps nesting right: defs inside symbol still leaves it at 1 after
            // the inner end tag.
            int hidden = 0;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // Every start tag saves and every end tag restores, even for unknown or hidden
                    // elements, so the canvas and style stack stay balanced with the tag nesting.
                    canvas.save();
                    Style style = readStyle(parser, styles.peek().copy());
                    styles.push(style);
                    String name = parser.getName();
                    if ("svg".equals(name)) {
                        // The svg element's size mapping is applied before its own transform
                        // attribute, so that transform is applied to points first, in document
                        // coordinates.
                        scaleToSize(parser);
                    }
                    Matrix transform = parseTransform(parser.getAttributeValue(null, "transform"));
                    if (transform != null) {
                        canvas.concat(transform);
                    }
                    if (isDefinition(name)) {
                        hidden++;
                    }
                    // Shape elements inside definitions still push a style and save the canvas but
                    // produce no path.
                    Path path = hidden > 0 ? null : shape(parser, name);
                    if (path != null) {
                        draw(path, style);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Decrements only at the end of a definition element, mirroring the increment
                    // at its start tag.
                    if (isDefinition(parser.getName())) {
                        hidden--;
                    }
                    styles.pop();
                    canvas.restore();
                }
            }
        }

        private static boolean isDefinition(String name) {
            return "defs".equals(name) || "clipPath".equals(name) || "mask".equals(name)
                    || "symbol".equals(name);
        }

        /**
         * Maps the viewBox, or without one 0 0 width height from the attributes, onto the target
         * size. It scales first and then translates in the scaled space, so a point p ends at (p -
         * origin) * scale. For example, viewBox 10 10 20 20 on a 40 by 40 target scales by 2 and
         * moves (10,10) to (0,0). A box without exactly four numbers, or with a non-positive size,
         * leaves the canvas unscaled.
         */
        private void scaleToSize(XmlPullParser parser) {
            String viewBox = parser.getAttributeValue(null, "viewBox");
            float[] box = null;
            if (viewBox != null) {
                box = numbers(viewBox);
            } else {
                float w = number(parser.getAttributeValue(null, "width"), 0);
                float h = number(parser.getAttributeValue(null, "height"), 0);
                if (w > 0 && h > 0) {
                    box = new float[]{0, 0, w, h};
                }
            }
            if (box != null && box.length == 4 && box[2] > 0 && box[3] > 0) {
                canvas.scale(width / box[2], height / box[3]);
                canvas.translate(-box[0], -box[1]);
            }
        }

        /**
         * Returns null for elements that are not shapes and for a path without d, which render
         * takes as nothing to draw; missing numeric attributes read as 0, so a rect without width
         * gives a zero-width rectangle.
         */
        private Path shape(XmlPullParser p, String name) {
            Path path = new Path();
            if ("path".equals(name)) {
                String d = p.getAttributeValue(null, "d");
                if (d == null) {
                    return null;
                }
                PathParser.parse(d, path);
            } else if ("rect".equals(name)) {
                float x = number(p.getAttributeValue(null, "x"), 0);
                float y = number(p.getAttributeValue(null, "y"), 0);
                float w = number(p.getAttributeValue(null, "width"), 0);
                float h = number(p.getAttributeValue(null, "height"), 0);
                // Each corner radius falls back to the other: rx=4 alone gives 4 by 4 corners, and
                // neither gives square corners.
                float rx = number(p.getAttributeValue(null, "rx"), number(p.getAttributeValue(null, "ry"), 0));
                float ry = number(p.getAttributeValue(null, "ry"), rx);
                path.addRoundRect(new RectF(x, y, x + w, y + h), rx, ry, Path.Direction.CW);
            } else if ("circle".equals(name)) {
                float r = number(p.getAttributeValue(null, "r"), 0);
                path.addCircle(number(p.getAttributeValue(null, "cx"), 0),
                        number(p.getAttributeValue(null, "cy"), 0), r, Path.Direction.CW);
            } else if ("ellipse".equals(name)) {
                float cx = number(p.getAttributeValue(null, "cx"), 0);
                float cy = number(p.getAttributeValue(null, "cy"), 0);
                float rx = number(p.getAttributeValue(null, "rx"), 0);
                float ry = number(p.getAttributeValue(null, "ry"), 0);
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
            } else if ("line".equals(name)) {
                path.moveTo(number(p.getAttributeValue(null, "x1"), 0), number(p.getAttributeValue(null, "y1"), 0));
                path.lineTo(number(p.getAttributeValue(null, "x2"), 0), number(p.getAttributeValue(null, "y2"), 0));
            } else if ("polyline".equals(name) || "polygon".equals(name)) {
                // A missing points attribute becomes the text null, which holds no numbers, so the
                // path stays empty; an odd count drops the last number because the loop needs a
                // full pair.
                float[] points = numbers(String.valueOf(p.getAttributeValue(null, "points")));
                for (int i = 0; i + 1 < points.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(points[i], points[i + 1]);
                    } else {
                        path.lineTo(points[i], points[i + 1]);
                    }
                }
                if ("polygon".equals(name)) {
                    path.close();
                }
            } else {
                return null;
            }
            return path;
        }

        /**
         * Fill is drawn before stroke so the outline lies on top; each pass sets style and colour
         * itself because the same Paint object serves both.
         */
        private void draw(Path path, Style style) {
            int alpha = Math.round(style.opacity * 255);
            if (style.fill != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style.fill);
                // setAlpha comes after setColor and replaces the colour's own alpha with the
                // element's opacity, e.g. opacity 0.5 gives alpha 128.
                paint.setAlpha(alpha);
                canvas.drawPath(path, paint);
            }
            if (style.stroke != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(style.stroke);
                paint.setAlpha(alpha);
                paint.setStrokeWidth(style.strokeWidth);
                canvas.drawPath(path, paint);
            }
        }

        /**
         * Presentation attributes are applied first and style declarations after, so a property in
         * style wins over the same attribute; properties absent from both keep the inherited
         * value.
         */
        private Style readStyle(XmlPullParser p, Style style) {
            applyProperty(style, "fill", p.getAttributeValue(null, "fill"));
            applyProperty(style, "stroke", p.getAttributeValue(null, "stroke"));
            applyProperty(style, "stroke-width", p.getAttributeValue(null, "stroke-width"));
            applyProperty(style, "opacity", p.getAttributeValue(null, "opacity"));
            applyProperty(style, "fill-opacity", p.getAttributeValue(null, "fill-opacity"));
            String css = p.getAttributeValue(null, "style");
            if (css != null) {
                for (String declaration : css.split(";")) {
                    int colon = declaration.indexOf(':');
                    // colon > 0 skips pieces with no name or no colon, such as the empty piece
                    // after a trailing semicolon.
                    if (colon > 0) {
                        applyProperty(style, declaration.substring(0, colon).trim(),
                                declaration.substring(colon + 1).trim());
                    }
                }
            }
            return style;
        }

        /**
         * null means the property was not given, so the inherited value stays; names other than
         * these five are ignored.
         */
        private void applyProperty(Style style, String name, String value) {
            if (value == null) {
                return;
            }
            if ("fill".equals(name)) {
                style.fill = color(value);
            } else if ("stroke".equals(name)) {
                style.stroke = color(value);
            } else if ("stroke-width".equals(name)) {
                style.strokeWidth = number(value, 1);
            } else if ("opacity".equals(name) || "fill-opacity".equals(name)) {
                // opacity and fill-opacity multiply into the same factor, which also multiplies
                // the inherited value: a group at 0.5 holding a path at 0.5 draws at 0.25, alpha
                // 64.
                style.opacity *= number(value, 1);
            }
        }

        /**
         * Returns null for none and for url(...) references, so such a fill or stroke is not
         * drawn; a value that cannot be read falls back to black instead of failing the document.
         */
        private static Integer color(String value) {
            if ("none".equals(value) || value.startsWith("url(")) {
                return null;
            }
            try {
                // Three-digit shorthand doubles each digit before parsing, e.g. #f80 becomes
                // #ff8800.
                if (value.startsWith("#") && value.length() == 4) {
                    value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                            + value.charAt(3) + value.charAt(3);
                }
                // Channel values are truncated to int, so rgb(10.7, 0, 0) gives red 10; fewer than
                // three numbers or a missing closing parenthesis throw and end in black.
                if (value.startsWith("rgb(")) {
                    float[] rgb = numbers(value.substring(4, value.indexOf(')')));
                    return Color.rgb((int) rgb[0], (int) rgb[1], (int) rgb[2]);
                }
                return Color.parseColor(value);
            } catch (RuntimeException e) {
                return Color.BLACK;
            }
        }

        /**
         * Reads a list such as translate(10,0) scale(2) function by function and composes the
         * functions with preConcat, so the rightmost one acts on points first: (1,0) is scaled to
         * (2,0), then moved to (12,0). Unknown names or wrong argument counts add an identity
         * step. Reading stops at the first function without both parentheses.
         */
        private static Matrix parseTransform(String value) {
            if (value == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            int start = 0;
            while (start < value.length()) {
                int open = value.indexOf('(', start);
                int close = value.indexOf(')', open);
                if (open < 0 || close < 0) {
                    break;
                }
                // Commas between functions are turned into spaces so the function name trims
                // cleanly.
                String op = value.substring(start, open).replace(",", " ").trim();
                float[] n = numbers(value.substring(open + 1, close));
                Matrix m = new Matrix();
                if ("matrix".equals(op) && n.length == 6) {
                    // matrix(a,b,c,d,e,f) lists the values by columns while setValues takes rows,
                    // so the six numbers are reordered into a c e / b d f / 0 0 1.
                    m.setValues(new float[]{n[0], n[2], n[4], n[1], n[3], n[5], 0, 0, 1});
                } else if ("translate".equals(op) && n.length > 0) {
                    m.setTranslate(n[0], n.length > 1 ? n[1] : 0);
                } else if ("scale".equals(op) && n.length > 0) {
                    m.setScale(n[0], n.length > 1 ? n[1] : n[0]);
                } else if ("rotate".equals(op) && n.length > 0) {
                    // Exactly three numbers turn about the point (n[1], n[2]); any other count
                    // turns about the origin.
                    if (n.length == 3) {
                        m.setRotate(n[0], n[1], n[2]);
                    } else {
                        m.setRotate(n[0]);
                    }
                }
                matrix.preConcat(m);
                start = close + 1;
            }
            return matrix;
        }

        /**
         * Takes the first number in the text, so a unit after it is dropped (12px reads as 12);
         * null or text with no number gives the fallback.
         */
        private static float number(String value, float fallback) {
            if (value == null) {
                return fallback;
            }
            float[] n = numbers(value);
            return n.length > 0 ? n[0] : fallback;
        }

        /**
         * Reads every number in order with PathParser's rules, so commas, spaces and signs all
         * separate values, and reading stops at the first letter other than e or E. Each number
         * read uses at least one character, so an array as long as the text cannot overflow; it is
         * then trimmed to the count.
         */
        static float[] numbers(String value) {
            PathParser reader = new PathParser(value);
            float[] result = new float[value.length()];
            int count = 0;
            while (reader.hasNumber()) {
                result[count++] = reader.nextNumber();
            }
            float[] out = new float[count];
            System.arraycopy(result, 0, out, 0, count);
            return out;
        }
    }

    /**
     * Reads path data ("d") into a {@link Path}.
     */
    private static class PathParser {
        /**
         * text is the string being read and pos the index of the next unread character; every
         * reading method moves pos forward, never back.
         */
        private final String text;
        private int pos;

        PathParser(String text) {
            this.text = text;
        }

        private void skipSeparators() {
            while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',')) {
                pos++;
            }
        }

        /**
         * Steps over characters that neither start a number nor are command letters, such as
         * parentheses, and answers true at a digit, sign or dot. A letter other than e or E ends
         * the list and leaves pos on it, which is how parse finds the next command.
         */
        boolean hasNumber() {
            skipSeparators();
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
                    return true;
                }
                if (Character.isLetter(c) && c != 'e' && c != 'E') {
                    return false;
                }
                pos++;
                skipSeparators();
            }
            return false;
        }

        /**
         * Reads one number and leaves pos just after it. A sign is allowed only at the start, and
         * a second dot or a later sign ends the number, so 0.5.5 reads as 0.5 then .5, and 10-5 as
         * 10 then -5.
         */
        float nextNumber() {
            skipSeparators();
            int start = pos;
            boolean dot = false;
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                pos++;
            }
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (Character.isDigit(c)) {
                    pos++;
                } else if (c == '.' && !dot) {
                    dot = true;
                    pos++;
                } else if ((c == 'e' || c == 'E') && pos + 1 < text.length()
                        && (Character.isDigit(text.charAt(pos + 1)) || text.charAt(pos + 1) == '-')) {
                    // An exponent is taken only when followed by a digit or minus, as in 1e-5; pos
                    // skips the e and that character together.
                    pos += 2;
                } else {
                    break;
                }
            }
            // parseFloat throws NumberFormatException when only a sign or dot was read; outside
            // color, which catches it, this ends parsing through the IllegalArgumentException from
            // SVGParser.parse.
            return Float.parseFloat(text.substring(start, pos));
        }

        /**
         * Walks the d text command by command, keeping the current point, the subpath start for Z
         * and the last control point for S and T. A letter switches the command; otherwise the
         * previous command repeats with the next numbers.
         */
        static void parse(String d, Path path) {
            PathParser p = new PathParser(d);
            float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
            char cmd = 'M', prev = ' ';
            while (true) {
                p.skipSeparators();
                if (p.pos >= d.length()) {
                    break;
                }
                char c = d.charAt(p.pos);
                if (Character.isLetter(c)) {
                    cmd = c;
                    p.pos++;
                } else if (cmd == 'M') {
                    cmd = 'L';
                } else if (cmd == 'm') {
                    cmd = 'l';
                }
                boolean rel = Character.isLowerCase(cmd);
                // Lowercase commands are relative, so their coordinates are offsets from the
                // current point; ox, oy is that point, or the origin for uppercase.
                float ox = rel ? x : 0, oy = rel ? y : 0;
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        break;
                    case 'L':
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + p.nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = (rel ? y : 0) + p.nextNumber();
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + p.nextNumber(), y1 = oy + p.nextNumber();
                        ctrlX = ox + p.nextNumber();
                        ctrlY = oy + p.nextNumber();
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'S': {
                        // S reflects the previous cubic's second control point through the current
                        // point, but only right after C or S: ending at (10,10) with control (8,6)
                        // gives a first control of (12,14). Otherwise the first control is the
                        // current point.
                        boolean smooth = "CcSs".indexOf(prev) >= 0;
                        float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
                        ctrlX = ox + p.nextNumber();
                        ctrlY = oy + p.nextNumber();
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'Q':
                        ctrlX = ox + p.nextNumber();
                        ctrlY = oy + p.nextNumber();
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    case 'T': {
                        boolean smooth = "QqTt".indexOf(prev) >= 0;
                        // T reflects the last quadratic control the same way and stores the
                        // result, so a chain of T commands keeps reflecting; after anything but Q
                        // or T the control is the current point.
                        ctrlX = smooth ? 2 * x - ctrlX : x;
                        ctrlY = smooth ? 2 * y - ctrlY : y;
                        x = ox + p.nextNumber();
                        y = oy + p.nextNumber();
                        path.quadTo(ctrlX, ctrlY, x, y);
                        break;
                    }
                    case 'A': {
                        // Radii, rotation and the two flags are never offset by the relative
                        // origin; only the end point is.
                        float rx = p.nextNumber(), ry = p.nextNumber(), angle = p.nextNumber();
                        boolean large = p.nextNumber() != 0, sweep = p.nextNumber() != 0;
                        float ex = ox + p.nextNumber(), ey = oy + p.nextNumber();
                        arcTo(path, x, y, ex, ey, rx, ry, angle, large, sweep);
                        x = ex;
                        y = ey;
                        break;
                    }
                    case 'Z':
                        path.close();
                        // Closing moves the current point back to the subpath start, so a relative
                        // command after z measures from there.
                        x = startX;
                        y = startY;
                        break;
                    default:
                        // Unknown command: stop, keeping what was read.
                        return;
                }
                // prev records the command actually drawn, which S and T check; a move turned into
                // a line counts as L.
                prev = cmd;
            }
        }

        /**
         * Endpoint arc as in the SVG spec (F.6.5), turned into its centre form and drawn as lines.
         */
        private static void arcTo(Path path, float x1, float y1, float x2, float y2, float rx, float ry,
                float angle, boolean large, boolean sweep) {
            // A zero radius degenerates to a straight line to the end point.
            if (rx == 0 || ry == 0) {
                path.lineTo(x2, y2);
                return;
            }
            rx = Math.abs(rx);
            ry = Math.abs(ry);
            double phi = Math.toRadians(angle);
            double cos = Math.cos(phi), sin = Math.sin(phi);
            double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
            double x1p = cos * dx + sin * dy, y1p = -sin * dx + cos * dy;
            double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
            // Radii too small to span the end points grow by the square root of lambda. From (0,0)
            // to (10,0) with radius 2, lambda is 6.25, so the radius becomes 5 and the arc is a
            // half circle centred on (5,0).
            if (lambda > 1) {
                rx *= Math.sqrt(lambda);
                ry *= Math.sqrt(lambda);
            }
            double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
            double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
            // The sign picks which of the two possible centres is used, negative when large and
            // sweep are equal; max(0, ...) keeps rounding error from giving a square root of a
            // small negative number after the radii were enlarged.
            double coef = (large == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
            double cxp = coef * rx * y1p / ry, cyp = -coef * ry * x1p / rx;
            double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
            double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
            // Angles are measured on the unit circle after undoing the rotation and dividing by
            // the radii, then given in degrees.
            double start = Math.toDegrees(Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx));
            double end = Math.toDegrees(Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx));
            double extent = end - start;
            // extent is made positive when sweep is set and negative when not; start 180 and end 0
            // give -180, which sweep turns into +180.
            if (sweep && extent < 0) {
                extent += 360;
            } else if (!sweep && extent > 0) {
                extent -= 360;
            }
            // Short line steps (at most 5 degrees each) keep the arc in the current contour.
            int steps = Math.max(2, (int) Math.ceil(Math.abs(extent) / 5));
            // i starts at 1 because the path's current point is already the arc's start, and i =
            // steps lands on the end point; a half circle takes 36 steps.
            for (int i = 1; i <= steps; i++) {
                double t = Math.toRadians(start + extent * i / steps);
                double px = rx * Math.cos(t), py = ry * Math.sin(t);
                path.lineTo((float) (cos * px - sin * py + cx), (float) (sin * px + cos * py + cy));
            }
        }
    }

}
