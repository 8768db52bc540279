/*
 * Exports diagrams, table-based views, a pair of diagrams placed side by side, or a batch of
 * selected model elements to image files; subclasses supply the format through the abstract image,
 * graphics, writer, opacity, file-name and filter hooks. execute picks a path: single mode saves
 * the active window or the given targets and asks the user for each file name, while multi mode
 * derives one path per element from its namespace chain under a chosen directory. Every save
 * computes the bounds of what is drawn, builds the output path, optionally renames an existing
 * file to ".bak", opens a stream, paints into the subclass graphics and calls writeImage. Grid and
 * hyperlink-icon visibility and the background alpha are changed on the live view just before
 * painting and set back afterwards. The multiMode flag and the path-to-element map persist across
 * calls on the same instance.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.util.RuntimeFlags;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;
import JP.co.obnevio.caddies.jomt.jutil.ImageNameFilter;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.jomt.jview.DiagramCanvas;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;
import JP.co.obnevio.caddies.jomt.jview.FileChooserFactory;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.MultiDiagramChooser;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.ProjectViewPrintable;
import JP.co.obnevio.caddies.jomt.jview.TableProjectView;
import JP.co.obnevio.caddies.jomt.jview.UseCaseView;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import unnamed.BaseCommand;
import unnamed.Camera;
import unnamed.ComponentProvider;
import unnamed.DesktopAccess;
import unnamed.DesktopFacade;
import unnamed.DiagramObject;
import unnamed.FrameProvider;
import unnamed.IconImage;
import unnamed.IconShape;
import unnamed.PrintableProvider;
import unnamed.ProjectService;
import unnamed.RefreshableProjectView;
import unnamed.RenderRequest;
import unnamed.ScaledGraphics2D;
import unnamed.ShapeBase;
import unnamed.TranslatableGraphics;

/**
 * The abstract members decide the format: createImage and createGraphics build the target,
 * isOpaque chooses a white or transparent background, writeImage encodes, and resolveFileName
 * adjusts every path.
 */
public abstract class JudeToImageCommand extends BaseCommand {

    /**
     * One element is saved alone, two or more puts the first two side by side, and null means the
     * active window is used.
     */
    public void setTargetElements(DiagramViewArray[] elements) {
        targetElements = elements;
    }

    /**
     * In multi mode a null list makes execute open the chooser dialog. Items that are
     * UMatrixDiagram, UUseCase or UDiagram are exported, and any other item is skipped.
     */
    public void setSelectedObjects(List selectedObjects) {
        this.selectedObjects = selectedObjects;
    }

    /**
     * The value is joined to each element path by plain concatenation, which is why
     * chooseOutputDirectory returns it with a trailing separator.
     */
    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    /**
     * Only "multi", in any letter case, sets multi mode. Any other value, including null, leaves
     * the flag unchanged and never resets it to false.
     */
    @Override
    public void setOption(String aOption) {
        if (aOption != null && aOption.equalsIgnoreCase("multi")) {
            multiMode = true;
        }
    }

    @Override
    public void execute() {
        // 処理中はフラグを落とし、終了後に戻す
        RuntimeFlags.enabled = false;
        // The finally block turns the flag back on even when one of the early returns below is
        // taken.
        try {
            // When no ImageIO writer matches the format, execute returns without a message.
            if (!isFormatSupported()) {
                return;
            }

            if (multiMode) {
                // Clearing the map makes the duplicate-path checks in makeUniqueName apply only
                // within this batch.
                elementNameMap.clear();
                // A list already set by the caller skips the dialog.
                if (selectedObjects == null) {
                    JFrame frame = (JFrame) ((FrameProvider) ProjectContext.diagramView.getMainView()
                            .getFrameProvider()).getComponent();

                    PrintChooserDialog dialog = createMultiChooser(frame);
                    dialog.setSize(600, 500);
                    dialog.setLocationRelativeTo(frame);
                    dialog.setVisible(true);

                    // Cancelling the dialog ends the export without writing anything.
                    if (!dialog.isApproved()) {
                        return;
                    }
                    selectedObjects = dialog.getSelectedItems();
                }

                if (selectedObjects.isEmpty()) {
                    return;
                }

                // chooseOutputDirectory returns "" on cancel, so the check after this one catches
                // both a cancelled chooser and an empty preset.
                if (outputDirectory == null || outputDirectory.equals("")) {
                    outputDirectory = chooseOutputDirectory();
                }

                if (outputDirectory.equals("")) {
                    return;
                }

                // Holds only the use case views created during this batch, so that views the user
                // already had open are left open.
                Set useCaseViews = new HashSet();
                for (Iterator i = selectedObjects.iterator(); i.hasNext(); ) {
                    Object obj = i.next();
                    if (obj instanceof UMatrixDiagram) {
                        // Each matrix gets a new window that is closed as soon as its image is
                        // saved.
                        ClassWindow view = createMatrixView((UMatrixDiagram) obj);
                        saveComponentImage(view, outputDirectory);
                        view.closeView();
                    } else if (obj instanceof UUseCase) {
                        // An open view of this use case is reused. Only a view that
                        // findUseCaseView created is closed after saving.
                        UseCaseView view = findUseCaseView((UUseCase) obj, useCaseViews);
                        saveComponentImage(view, outputDirectory);
                        if (useCaseViews.contains(view)) {
                            view.closeView();
                        }
                    } else if (obj instanceof UDiagram) {
                        // A new view is built for each diagram and closed after saving, whether or
                        // not the diagram is open elsewhere.
                        DiagramView2 view = createDiagramView((UDiagram) obj);
                        saveDiagramImage(view, outputDirectory);
                        view.closeView();
                    }
                }

                return;
            } else {
                // With no targets set, the active window becomes the only target.
                if (targetElements == null) {
                    targetElements = new DiagramViewArray[1];
                    targetElements[0] = ProjectContext.diagramView.getActiveWindow();
                }

                // A null active window means there is nothing to save.
                if (targetElements[0] != null) {
                    if (targetElements.length == 1) {
                        if (targetElements[0] instanceof DiagramView2) {
                            saveDiagramImage((DiagramView2) targetElements[0], null);
                        } else {
                            saveComponentImage(targetElements[0], null);
                        }
                    } else {
                        // When more than one target is set, only the first two are used, and both
                        // must be DiagramView2.
                        saveSideBySideImage((DiagramView2) targetElements[0],
                                (DiagramView2) targetElements[1], null);
                    }
                }
            }
        } finally {
            // Restores the flag that was cleared at the start of execute.
            RuntimeFlags.enabled = true;
        }
    }

    /**
     * Views are matched by identity with the use case, and the first open match is returned. When
     * none is open, a view is created and added to the set so that the caller knows to close it.
     */
    private UseCaseView findUseCaseView(UUseCase uuc, Set useCaseViews) {
        List views = ProjectContext.diagramView.getViews();
        for (Iterator i = views.iterator(); i.hasNext(); ) {
            DiagramViewArray view = (DiagramViewArray) i.next();
            if (view instanceof UseCaseView) {
                UseCaseView uucv = (UseCaseView) view;
                if (uucv.getUseCase() == uuc) {
                    return uucv;
                }
            }
        }
        UseCaseView view = createUseCaseView(uuc);
        useCaseViews.add(view);

        return view;
    }

    /**
     * イメージ作成するフォーマットがシステムで有効かどうか。
     * 	javax.imageio.ImageIO.getWriterFormatNames();
     */
    protected boolean isFormatSupported() {
        // Needs an exact, case-sensitive match between getFormatName and a writer name reported by
        // ImageIO.
        boolean isFormatEnable = false;
        String formatName = getFormatName();
        String[] values = ImageIO.getWriterFormatNames();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(formatName)) {
                isFormatEnable = true;
                break;
            }
        }
        return isFormatEnable;
    }

    /**
     * Starts in the remembered image directory and returns "" on cancel. Otherwise it returns the
     * absolute path plus a separator, for example "/home/u/out/", and stores the path without the
     * separator under image.path for the next export.
     */
    protected String chooseOutputDirectory() {
        JFileChooser fileChooser = FileChooserFactory.create(getImagePath());
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String tooltip = JudeResources.getProjectViewProps().getString(
                "ui.dialog.select_directory.tooltip");
        fileChooser.setApproveButtonToolTipText(tooltip);

        String approveButtonText = JudeResources.getProjectViewProps().getString(
                "ui.button.select.label");

        if (fileChooser.showDialog(((FrameProvider) ProjectContext.diagramView.getMainView()
                .getFrameProvider()).getComponent(), approveButtonText) != JFileChooser.APPROVE_OPTION) {
            return "";
        }

        File directory = fileChooser.getSelectedFile();
        String output = directory.getAbsolutePath() + File.separator;

        ProjectContext.settings.setString("image.path",
                directory.getAbsolutePath());
        return output;
    }

    protected PrintChooserDialog createMultiChooser(JFrame frame) {
        // The use case description setting is passed to the chooser.
        boolean isSupportUcd = ProjectContext.settings
                .getFlag("jude.usecaseDescritpion.support");
        PrintChooserDialog dialog = new MultiDiagramChooser(frame, true,
                isSupportUcd);
        dialog.setTitle(getLocalizedString("ui.dialog.multi_image_diagram_chooser.title"));

        return dialog;
    }

    /**
     * A missing resource key is returned as the text itself, so the dialog still gets a title.
     */
    protected String getLocalizedString(String key) {
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Builds a fresh view of the diagram with a new Camera on the main desktop, separate from any
     * view the user has open.
     */
    public DiagramView2 createDiagramView(UDiagram aDiagram) {
        DiagramViewInfo info = new DiagramViewInfo(aDiagram, new Camera());
        DesktopFacade myDesktop = ProjectContext.diagramView.getMainView().getDesktop();

        DiagramView2 diagramView2 = new DiagramView2(info, myDesktop, false);

        return diagramView2;
    }

    protected ClassWindow createMatrixView(UMatrixDiagram matrix) {

        DesktopFacade myDesktop = ProjectContext.diagramView.getMainView().getDesktop();
        // Used by multi mode, which closes the window after the image is saved.
        ClassWindow view = new ClassWindow(matrix, myDesktop);
        return view;
    }

    /**
     * The window is initialized and its project view refreshed before it is returned, so callers
     * receive a view ready to be measured.
     */
    protected UseCaseView createUseCaseView(UUseCase useCase) {

        JDesktopPane desk = (JDesktopPane) ((DesktopAccess) ProjectContext.diagramView
                .getMainView().getDesktop()).getComponent();
        UseCaseView window = new UseCaseView(useCase, new DesktopAccess(desk));
        window.initialize();
        RefreshableProjectView projectView = (RefreshableProjectView) window.getProjectView();

        projectView.refresh();
        return window;
    }

    /**
     * Handles table-based views only; any other kind of project view returns without writing a
     * file. Row selection, and column selection for ProjectViewPrintable, is switched off while
     * painting and switched back on in the finally block.
     */
    protected void saveComponentImage(DiagramViewArray view, String path) {
        ProjectService projectView = view.getProjectView();
        JTable table;
        Rectangle2D rectangle;
        BufferedImage image;

        double fullWidth = 0;
        double fullHeight = 0;

        // Width is the body table plus the fixed column table, and height is the body plus its
        // header. For example, 400 + 120 gives 520 wide and 300 + 24 gives 324 high. A zero sum
        // falls back to the header width.
        if (projectView instanceof ProjectViewPrintable) {
            table = (JTable) ((ComponentProvider) ((ProjectViewPrintable) projectView).getRowModel())
                    .getComponent();
            rectangle = table.getBounds();
            fullWidth = rectangle.getWidth()
                    + ((ProjectViewPrintable) projectView).getColumnModel()
                    .getBounds().getWidth();
            fullHeight = rectangle.getHeight()
                    + table.getTableHeader().getBounds().getHeight();
            if (fullWidth == 0d) {
                fullWidth = table.getTableHeader().getBounds().getWidth();
            }
            rectangle.setRect(rectangle.getX(), rectangle.getWidth(), fullWidth, fullHeight);

        } else if (projectView instanceof TableProjectView) {
            table = (JTable) ((ComponentProvider) ((TableProjectView) projectView).getTableComponent())
                    .getComponent();
            rectangle = table.getBounds();
            rectangle.setRect(rectangle.getX(), rectangle.getWidth(),
                    rectangle.getWidth(), rectangle.getHeight()
                            + table.getTableHeader().getBounds().getHeight());
        } else {
            return;

        }
        // adjustBounds is a subclass hook, and the identity by default. The int casts truncate any
        // fractional size.
        Rectangle2D imageArea = adjustBounds(rectangle);
        int imageWidth = (int) imageArea.getWidth();
        int imageHeight = (int) imageArea.getHeight();
        // make file object and compensate file path

        String filePath = buildOutputPath(view);
        // Null means the user cancelled the file dialog or refused to overwrite.
        if (filePath == null) {
            return;
        }
        // In multi mode the derived relative path is placed under the chosen directory and missing
        // parent folders are created. If the parent path is an existing file, the element is
        // skipped.
        if (multiMode) {
            filePath = path + filePath;
            File dir = new File(filePath).getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (dir.exists() && dir.isFile()) {
                return;
            }
        }
        try {
            // check valid name
            File outputFile = new File(filePath);
            String fileName = outputFile.getName();
            // Only the last name part is validated; directories derived from the model were
            // already sanitized when the path was built.
            if (!JomtUtil.isValidFileName(fileName)) {
                MessageBox.showWarning("app",
                        "tell_save_fail_illegal_file_name.message");
                return;
            }

            // With the backup setting on, an existing file is renamed to the same path plus ".bak"
            // before the new one is written.
            if (outputFile.exists() && isBackupEnabled()) {
                outputFile.renameTo(new File(filePath + ".bak"));
            }

            // create and set graphics
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }

            // JTable reports no selected cells while row selection is off, so selection
            // highlighting does not show up in the exported image.
            table.setRowSelectionAllowed(false);
            if (projectView instanceof ProjectViewPrintable) {
                table.setColumnSelectionAllowed(false);
            }
            // The subclass image and graphics are prepared and cleared first. The table raster is
            // rendered separately and then drawn into them.
            image = createImage(imageWidth, imageHeight);
            Graphics2D g2d = createGraphics(imageArea, image, fileStream);
            fillBackground(null, g2d, imageWidth, imageHeight);

            if (projectView instanceof ProjectViewPrintable) {
                JTable fixedColumnTable = (JTable) ((ComponentProvider) ((ProjectViewPrintable) projectView)
                        .getColumnModel()).getComponent();
                // image now refers to the rendered table raster, and that is what writeImage
                // receives below.
                image = renderTwoTables(table, fixedColumnTable);
                drawBufferedImage(image, g2d);

            } else if (projectView instanceof TableProjectView) {
                image = renderTableWithHeader(table);
                drawBufferedImage(image, g2d);
            }

            try {
                writeImage(image, g2d, fileStream);
                fileStream.close();
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit from the try, including the invalid-name return, so the table's
            // selection behaviour is always restored.
            table.setRowSelectionAllowed(true);
            if (projectView instanceof ProjectViewPrintable) {
                table.setColumnSelectionAllowed(true);
            }
        }
    }

    /**
     * Paints the component into an off-screen image the size of its bounds. A zero width or height
     * is raised to 1 so that the image can still be created.
     */
    private Image renderComponent(JComponent c) {
        int width = c.getBounds().width;
        int height = c.getBounds().height;

        if (width == 0) {
            width = 1;
        }

        if (height == 0) {
            height = 1;
        }

        Image image = c.createImage(width, height);
        Graphics graphics = image.getGraphics();
        c.paint(graphics);

        return image;
    }

    /**
     * Fills white over the image's size at the origin, then renders the image as an icon shape in
     * the stereotype label style through the scaled graphics wrapper.
     */
    protected void drawIconImage(Image image, Graphics2D g) {
        ImageIcon icon = new ImageIcon(image);
        IconImage iconImage = new IconImage(icon);
        IconShape iconShape = new IconShape(iconImage);

        ScaledGraphics2D sg = new ScaledGraphics2D(g);
        RenderRequest request = new RenderRequest(sg);
        request.setStyle(StereotypeLabelView.RENDER_STYLE);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
        iconShape.render(request);
    }

    /**
     * Width comes from the header's preferred width and height is header plus body; the header is
     * drawn at the top and the body just below it. For example, a 350-wide, 20-high header over a
     * 200-high body gives a 350x220 image.
     */
    private BufferedImage renderTableWithHeader(JTable table) {
        int headerHeight = table.getTableHeader().getBounds().height;
        double headerWidth = table.getTableHeader().getPreferredSize()
                .getWidth();
        double bodyHeight = table.getBounds().height;

        int fullWidth = (int) headerWidth;
        int fullHeight = (int) (headerHeight + bodyHeight);
        BufferedImage bufferedImage = new BufferedImage(fullWidth, fullHeight,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.getGraphics();

        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bufferedImage.getWidth(null), bufferedImage
                .getHeight(null));
        g.drawImage(renderComponent(table.getTableHeader()), 0, 0, null);
        g.drawImage(renderComponent(table), 0, headerHeight, null);

        return bufferedImage;
    }

    /**
     * table2 を左側に、table をヘッダ付きでその右側に描画する。
     */
    private BufferedImage renderTwoTables(JTable table, JTable table2) {
        // The left table's width is the horizontal offset for the header and the right table. Its
        // body height sets the image height, and the top-left corner above it stays white.
        int leftWidth = table2.getBounds().width;

        int headerHeight = table.getTableHeader().getBounds().height;
        double headerLeftWidth = table.getTableHeader().getPreferredSize().getWidth();
        int fullWidth = leftWidth + (int) headerLeftWidth;
        double bodyRightHeight = table2.getBounds().height;
        int fullHeight = (int) (headerHeight + bodyRightHeight);
        // For example, a left table 100 wide, a header 300 wide and 20 high, and a left body 240
        // high give a 400x260 image. The width is never below 1.
        fullWidth = Math.max(1, fullWidth);

        BufferedImage bufferedImage = new
                BufferedImage(fullWidth, fullHeight, BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bufferedImage.getWidth(null), bufferedImage
                .getHeight(null));
        g.drawImage(renderComponent(table.getTableHeader()), leftWidth, 0, null);
        g.drawImage(renderComponent(table2), 0, (int) headerHeight, null);
        g.drawImage(renderComponent(table), leftWidth, (int) headerHeight, null);

        return bufferedImage;
    }

    /**
     * Bounds come from the visible presentations of the view. The view's grid, hyperlink icons and
     * background alpha are changed for painting and set back after the diagram is drawn.
     */
    protected void saveDiagramImage(DiagramView2 view, String path) {
        // make diagram object and compensate file path
        DiagramCanvas diagram = (DiagramCanvas) ((PrintableProvider) view.getViewElementList())
                .getComponent();

        Rectangle2D imageArea = adjustBounds(PresentationGeometry
                .computeBounds(getPresentationsFor(view, diagram)));

        // The origin shifts the camera so that the top-left of the content lands at the image
        // origin. The padded sizes set the pixel dimensions.
        double originX = PresentationGeometry.leftBound(imageArea);
        double originY = PresentationGeometry.topBound(imageArea);
        int imageWidth = PresentationGeometry.paddedWidth(imageArea);
        int imageHeight = PresentationGeometry.paddedHeight(imageArea);
        String filePath = buildOutputPath(view);
        if (filePath == null) {
            return;
        }

        // Same multi-mode directory handling as saveComponentImage: prefix, create parents, and
        // skip the element when the parent is a file.
        if (multiMode) {
            filePath = path + filePath;
            File dir = new File(filePath).getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (dir.exists() && dir.isFile()) {
                return;
            }
        }
        try {
            // check valid name
            File outputFile = new File(filePath);
            String fileName = outputFile.getName();
            if (!JomtUtil.isValidFileName(fileName)) {
                MessageBox.showWarning("app",
                        "tell_save_fail_illegal_file_name.message");
                return;
            }

            if (outputFile.exists() && isBackupEnabled()) {
                outputFile.renameTo(new File(filePath + ".bak"));
            }

            // create and set graphics
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }

            BufferedImage image = createImage(imageWidth, imageHeight);
            Graphics2D g2d = createGraphics(imageArea, image, fileStream);

            // Grid and icon-image visibility must be set before painting. The matching calls after
            // paintDiagram return the view to the user's settings.
            applyGridWhenVisible(view);
            hideIconImages(view);
            // background paint
            ShapeBase shapeBase = (ShapeBase) view.getRootElement().getFigure()
                    .getFrame();
            // On a transparent format this sets the frame shape's alpha to 0 rather than filling,
            // so it has to happen before paintDiagram and be undone by setHyperlinkIcons.
            fillBackground(shapeBase, g2d, imageWidth, imageHeight);

            // diagram and graphics paint
            Rectangle2d paintArea = new Rectangle2d(originX, originY, imageWidth,
                    imageHeight);

            ScaledGraphics2D g = new ScaledGraphics2D(g2d);
            diagram.paintDiagram(g, createViewRegion(originX, originY, imageWidth, imageHeight), paintArea);

            // Resets icon visibility to the diagram setting and the frame alpha to 1, then the
            // grid to its diagram setting.
            setHyperlinkIcons(view, shapeBase);
            applyGridVisibility(view);

            try {
                writeImage(image, g2d, fileStream);
                fileStream.close();
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 横つなぎ
     */
    protected void saveSideBySideImage(DiagramView2 dv1, DiagramView2 dv2, String path) {
        final int INTERVALS = 20;

        // Bounds include every presentation of each diagram, with no visibility filter.
        Rectangle2D rect1 = getDiagramBounds(dv1);
        Rectangle2D rect2 = getDiagramBounds(dv2);

        Rectangle2D dvBounds = unionBounds(rect1, rect2, INTERVALS);
        dvBounds = adjustBounds(dvBounds);
        int imageWidth = PresentationGeometry.paddedWidth(dvBounds);
        int imageHeight = PresentationGeometry.paddedHeight(dvBounds);
        String filePath = buildOutputPath(dv1);
        if (filePath == null) {
            return;
        }

        try {
            // check valid name
            File outputFile = new File(filePath);
            String fileName = outputFile.getName();
            if (!JomtUtil.isValidFileName(fileName)) {
                MessageBox.showWarning("app",
                        "tell_save_fail_illegal_file_name.message");
                return;
            }

            if (outputFile.exists() && isBackupEnabled()) {
                outputFile.renameTo(new File(filePath + ".bak"));
            }

            // create and set graphics
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }

            BufferedImage image = createImage(imageWidth, imageHeight);
            Graphics2D g2d = createGraphics(dvBounds, image, fileStream);

            // background paint
            fillBackground(null, g2d, imageWidth, imageHeight);

            applyGridWhenVisible(dv1);
            applyGridWhenVisible(dv2);
            hideIconImages(dv1);
            hideIconImages(dv2);
            paintDiagramArea(dv1, g2d, rect1);
            // Graphics that support their own shift are moved that way and put back into paint
            // mode. Other graphics use the standard translate.
            if (g2d instanceof TranslatableGraphics) {
                ((TranslatableGraphics) g2d).shift(rect1.getWidth() + INTERVALS, 0);
                g2d.setPaintMode();
            } else {
                g2d.translate(rect1.getWidth() + INTERVALS, 0);
            }
            paintDiagramArea(dv2, g2d, rect2);
            setHyperlinkIcons(dv1, null);
            setHyperlinkIcons(dv2, null);
            applyGridVisibility(dv1);
            applyGridVisibility(dv2);
            try {
                writeImage(image, g2d, fileStream);
                fileStream.close();
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width is both widths plus the gap, height is the larger height, y is the smaller y and x is
     * taken from the first rectangle. For example, (10,40,300,200) and (0,20,250,260) with a gap
     * of 20 give (10,20,570,260).
     */
    private Rectangle2D unionBounds(Rectangle2D rect1, Rectangle2D rect2, int INTERVALS) {
        Rectangle2D result = new Rectangle2d();
        double width = rect1.getWidth() + rect2.getWidth() + INTERVALS;
        double height = (rect1.getHeight() > rect2.getHeight() ? rect1.getHeight() : rect2.getHeight());
        double y = (rect1.getY() < rect2.getY() ? rect1.getY() : rect2.getY());
        result.setRect(rect1.getX(), y, width, height);
        return result;
    }

    /**
     * The camera covers exactly the given rectangle. The rectangle must be a Rectangle2d because
     * paintDiagram receives it through that cast.
     */
    private void paintDiagramArea(DiagramView2 dv, Graphics2D g2d, Rectangle2D rect) {
        DiagramCanvas diagram = (DiagramCanvas) ((PrintableProvider) dv
                .getViewElementList())
                .getComponent();

        // diagram and graphics paint
        ScaledGraphics2D g = new ScaledGraphics2D(g2d);

        diagram.paintDiagram(g, createViewRegion(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()),
                (Rectangle2d) rect);
    }

    private Rectangle2D combinedBounds(DiagramView2 dv1, DiagramView2 dv2) {
        Rectangle2D left = getDiagramBounds(dv1);
        Rectangle2D rhgt = getDiagramBounds(dv2);

        double width = left.getWidth() + rhgt.getWidth();
        double height = left.getHeight() + rhgt.getHeight();

        Rectangle2d rect = new Rectangle2d();
        rect.setRect(0, 0, width, height);
        return rect;
    }

    private Rectangle2D getDiagramBounds(DiagramView2 dv) {
        // Includes all presentations on the diagram. saveDiagramImage instead uses only the
        // visible ones from getPresentationsFor.
        UPresentation[] presentations = (UPresentation[]) dv.getDiagram2()
                .getPresentations().toArray(new UPresentation[0]);
        Rectangle2D rect = PresentationGeometry.computeBounds(presentations);
        return rect;
    }

    /**
     * Saves an image that is already rendered. A null view means the file dialog opens with no
     * suggested name and, in multi mode, the cast in buildOutputPath fails.
     */
    public void saveImage(BufferedImage image) {
        String filePath = buildOutputPath((DiagramViewArray) null);
        if (filePath == null) {
            return;
        }

        try {
            // check valid name
            File outputFile = new File(filePath);
            String fileName = outputFile.getName();
            if (!JomtUtil.isValidFileName(fileName)) {
                MessageBox.showWarning("app",
                        "tell_save_fail_illegal_file_name.message");
                return;
            }

            if (outputFile.exists() && isBackupEnabled()) {
                outputFile.renameTo(new File(filePath + ".bak"));
            }

            // create and set graphics
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }
            // The area is inset 10 on every side and padded back after adjustBounds. With the
            // identity hook, a 500x300 image gives an area of (10,10,480,280) and 500x300 again.
            double originX = 10;
            double originY = 10;
            Rectangle2D imageArea = new Rectangle2D.Double();
            imageArea.setRect(originX, originY, image.getWidth() - originX * 2,
                    image.getHeight() - originY * 2);
            imageArea = adjustBounds(imageArea);
            int imageWidth = (int) imageArea.getWidth() + (int) originX * 2;
            int imageHeight = (int) imageArea.getHeight() + (int) originY * 2;
            createImage(imageWidth, imageHeight);
            Graphics2D g2d = createGraphics(imageArea, image, fileStream);

            drawBufferedImage(image, g2d);

            try {
                writeImage(image, g2d, fileStream);
                fileStream.close();
            } catch (FileNotFoundException e) {
                MessageBox.showError("app", "tell_save_fail.message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Error e) {
                MessageBox
                        .showError("app", "save_image_failure.message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the image's size with white from the origin, then renders the image through an icon
     * shape. This is how a raster already rendered reaches the subclass graphics, for example
     * before an encoder writes it.
     */
    protected void drawBufferedImage(BufferedImage image, Graphics2D g) {
        ImageIcon imageIcon = new ImageIcon(image);
        IconImage iconImage = new IconImage(imageIcon);
        IconShape iconShape = new IconShape(iconImage);

        ScaledGraphics2D sg = new ScaledGraphics2D(g);
        RenderRequest request = new RenderRequest(sg);
        request.setStyle(StereotypeLabelView.RENDER_STYLE);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        iconShape.render(request);
    }

    // イメージ作成に使う専用の Graphics2D を生成.
    protected abstract Graphics2D createGraphics(Rectangle2D imageArea, BufferedImage image, OutputStream stream);

    /**
     * Overridable so that subclasses can change how the painted region maps to the image.
     */
    protected Camera createViewRegion(double originX, double originY, double imageWidth, double imageHeight) {
        return DiagramCanvas.createCamera(originX, originY, imageWidth, imageHeight);
    }

    /**
     * Every export path passes its bounds through this hook before the image size is taken from
     * them. The default returns the same rectangle.
     */
    protected Rectangle2D adjustBounds(Rectangle2D rect) {
        return rect;
    }

    /**
     * Puts the grid back to the diagram setting, undoing applyGridWhenVisible.
     */
    protected void applyGridVisibility(DiagramView2 view) {
        final boolean visibility = ProjectContext.settings
                .getBoolean("grid.diagram_visibility");
        view.getViewInfo().setGridMode(visibility);
        view.getRootElement().getFigure().getGrid().setVisible(visibility);
    }

    /**
     * Only when the diagram grid is on is it switched to the export setting. For example, with the
     * grid on and export off, the image has no grid; with the grid off, it stays hidden either
     * way.
     */
    protected void applyGridWhenVisible(DiagramView2 view) {
        final boolean diagramVisibility = ProjectContext.settings
                .getBoolean("grid.diagram_visibility");

        if (diagramVisibility) {
            final boolean imageVisibility = ProjectContext.settings
                    .getBoolean("grid.export.image_visibility");

            view.getViewInfo().setGridMode(imageVisibility);
            view.getRootElement().getFigure().getGrid().setVisible(imageVisibility);
        }
    }

    /**
     * Paired with setHyperlinkIcons. When isOpaque() is false the background shape's alpha is
     * set to 0 and nothing is filled, and setHyperlinkIcons sets it back to 1 after painting.
     * Otherwise the whole image is filled white.
     */
    protected void fillBackground(ShapeBase shapeBase, Graphics2D g2d, int imageWidth, int imageHeight) {
        if (!isOpaque()) {
            // Table and side-by-side exports pass null, so on a transparent format they change
            // nothing here.
            if (shapeBase != null) shapeBase.setAlpha(0.0f);
        } else {
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, imageWidth, imageHeight);
        }
    }

    /**
     * When the icon-image setting is off, hyperlink objects are hidden for painting. Otherwise
     * their visibility is left unchanged.
     */
    protected void hideIconImages(DiagramView2 view) {
        final boolean visibility = ProjectContext.settings
                .getFlag("hyperlink.diagram_icon_image_visibility");
        if (!visibility) {
            setHyperlinkVisibility(view, false);
        }
    }

    /**
     * Sets hyperlink objects to the icon setting regardless of their earlier state and, on
     * transparent formats, puts the frame alpha back to 1.
     */
    protected void setHyperlinkIcons(DiagramView2 view, ShapeBase shapeBase) {
        final boolean visibility = ProjectContext.settings
                .getFlag("hyperlink.diagram_icon_visibility");
        setHyperlinkVisibility(view, visibility);

        if (!isOpaque()) {
            if (shapeBase != null) shapeBase.setAlpha(1.0f);
        }
    }

    protected abstract boolean isOpaque();

    protected abstract void writeImage(BufferedImage image, Graphics g2d, FileOutputStream fileStream) throws IOException;

    private boolean isBackupEnabled() {
        // When on, an existing target file is renamed to ".bak" before each write.
        return ProjectContext.settings.getFlag("file.create_backup_file_image_file");
    }

    /**
     * Falls back to the user's home directory when no image directory has been stored yet.
     */
    private String getImagePath() {
        String imagePath = ProjectContext.settings
                .getProperty("image.path");
        if (imagePath == null || imagePath.equals("")) {
            imagePath = ProjectContext.getUserHomeDirectory();
        }
        return imagePath;
    }

    protected abstract BufferedImage createImage(int imageWidth, int imageHeight);

    protected abstract String getFormatName();

    protected abstract String resolveFileName(String name);

    protected abstract ExtensionFileFilter createFileFilter();

    protected abstract int getImageType();

    /**
     * In multi mode the path comes from the model with no dialog: the use case for a use case
     * view, the matrix for a ClassWindow, and otherwise the view's diagram, which requires a
     * DiagramView2. In single mode the user picks the file, starting from the view's title or
     * diagram name.
     */
    protected String buildOutputPath(DiagramViewArray view) {
        if (multiMode) {
            if (view instanceof UseCaseView) {
                return buildElementPath((UModelElement) ((UseCaseView) view).getUseCase());
            }
            if (view instanceof ClassWindow) {
                ClassWindow window = (ClassWindow) view;
                return buildElementPath(window.getMatrix());
            }
            return buildElementPath((UModelElement) ((DiagramView2) view)
                    .getDiagram2());
        }
        final String dir = getImagePath();
        String fileName = "";
        if (view instanceof ClassWindow) {
            final ClassWindow thisView = (ClassWindow) view;
            fileName = thisView.getTitle();
        } else if (view instanceof UseCaseView) {
            UseCaseView thisView = (UseCaseView) view;
            fileName = thisView.getTitle();
        } else if (view != null) {
            DiagramView2 thisView = (DiagramView2) view;
            fileName = thisView.getDiagram2().getNameString();
        }
        File file;
        String path;
        // When the resources report available, an AWT FileDialog filtered by format is used;
        // otherwise a JFileChooser with the subclass filter.
        if (JudeResources.isAvailable()) {
            Frame frame = (Frame) ((FrameProvider) ProjectContext.diagramView
                    .getMainView().getFrameProvider()).getComponent();
            // FileDialog
            FileDialog chooser = new FileDialog(frame);
            chooser.setMode(FileDialog.SAVE);

            ImageNameFilter filter = new ImageNameFilter();
            String formatName = getFormatName();
            // Only png, jpg and emf set an acceptance on the filter. Any other format leaves all
            // three unset.
            if (formatName.equals("png")) {
                filter.setAcceptPng(true);
            } else if (formatName.equals("jpg")) {
                filter.setAcceptJpg(true);
            } else if (formatName.equals("emf")) {
                filter.setAcceptEmf(true);
            }
            chooser.setFilenameFilter(filter);
            chooser.setDirectory(ProjectContext.getCurrentDirectory());
            chooser.setFile(fileName);
            chooser.setVisible(true);
            // A null file name means the dialog was cancelled.
            if (chooser.getFile() == null) {
                return null;
            }
            file = new File(chooser.getDirectory() + chooser.getFile());
            path = chooser.getDirectory() + chooser.getFile();
        } else {
            // JFileChooser
            JFileChooser chooser = FileChooserFactory.create(dir);

            ExtensionFileFilter filter = createFileFilter();

            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
            // A file is preselected only when a suggested name exists.
            if (!"".equals(fileName)) {
                chooser.setSelectedFile(new File(dir + File.separator
                        + fileName));
            }

            if (chooser.showSaveDialog(((FrameProvider) ProjectContext.diagramView.getMainView()
                    .getFrameProvider()).getComponent()) != JFileChooser.APPROVE_OPTION) {
                return null;
            }
            file = chooser.getSelectedFile();
            path = file.getAbsolutePath();
        }

        // プロジェクトpropの image.path をファイル保存時に画面で指定したディレクトリで更新する。
        ProjectContext.settings.setString(
                "image.path", file.getParent());

        // The subclass adjusts the path first, so the overwrite check tests the name that will
        // actually be written.
        path = resolveFileName(path);
        File outputFile = new File(path);
        if (outputFile.exists()) {
            int selection = MessageBox.confirm("app",
                    "ask_overwrite_file.message");

            // Any answer other than yes cancels the save with null.
            if (selection != JOptionPane.YES_OPTION) {
                return null;
            }
        }
        return replaceNewlines(path);
    }

    /**
     * Each line feed becomes an underscore; for example "A\nB" becomes "A_B".
     */
    private String replaceNewlines(String path) {
        return path.replaceAll("\n", "_");
    }

    /**
     * The name is sanitized, placed under a directory chosen by element kind, made unique within
     * the batch and passed to resolveFileName. For example, with skipDefaultPackage false, a
     * diagram "Main" in package "app" directly under the current model gives "app/Main".
     */
    protected String buildElementPath(UModelElement element) {
        String safeName = JomtUtil.replaceInvalidChars(element.getNameString());
        safeName = replaceNewlines(safeName);

        String path = null;
        if (element instanceof UDiagram) {
            UDiagram diagram = (UDiagram) element;
            path = diagramDirectory(diagram) + safeName;
        } else if (element instanceof UUseCase) {
            UUseCase useCase = (UUseCase) element;
            path = useCaseDirectory(useCase) + safeName;
        } else {
            path = namespaceDirectory((UModelElement) element) + safeName;
        }
        path = makeUniqueName(path, element);
        return resolveFileName(path);
    }

    /**
     * 同じパスに別の要素がすでに割り当てられている場合、
     * 重複したパスとならないように文字を付け足して回避します。
     *
     * @param baseName 付け足さない基本のパス・名前
     * @param element Element
     * @return 重複を回避した名前
     */
    private String makeUniqueName(String baseName, UModelElement element) {
        // Each loop pass appends "_0" to the alias until the alias is free or already belongs to
        // this element. For example, when "app/Main" is held by another element, the next alias
        // tried is "app/Main_0". The chosen alias is then recorded.
        String alias = baseName;
        Object foundElement = elementNameMap.get(alias);
        int i = 0;
        while (foundElement != null && foundElement != element) {
            alias = alias + "_" + String.valueOf(i);
            foundElement = elementNameMap.get(alias);
        }
        elementNameMap.put(alias, element);
        return alias;
    }

    /**
     * The directory follows the diagram's parent as reported by its SimpleDiagram, resolved to the
     * package used for export.
     */
    private String diagramDirectory(UDiagram diagram) {
        SimpleDiagram simpleUml = (SimpleDiagram) SimpleUmlUtil
                .getSimpleUml(diagram);
        UModelElement parent = simpleUml.getParent();
        return packageDirectory(resolveExportPackage(parent));
    }

    private String useCaseDirectory(UUseCase useCase) {
        return packageDirectory(resolveExportPackage(useCase.getNamespace()));
    }

    private String packageDirectory(UModelElement pkg) {
        String dir = "";
        // Only when skipDefaultPackage is false does a package that is the current model map to
        // the root directory.
        if (!skipDefaultPackage) {
            if (pkg == ModelDiagrams.getCurrentModel()) {
                return dir;
            }
        }

        // The package's own folder goes after the folders of its enclosing namespaces.
        String safeName = JomtUtil
                .toFileNameSafe(pkg.getNameString());
        dir = namespaceDirectory((UModelElement) pkg) + safeName
                + File.separator;

        return dir;
    }

    /**
     * With packageOnly false, the loop climbs namespaces until it reaches a UPackage. Then a
     * package flagged as the default schema is replaced by its namespace, so it adds no folder of
     * its own.
     */
    private UModelElement resolveExportPackage(UModelElement pkg) {
        if (!packageOnly) {
            while (!(pkg instanceof UPackage)) {
                pkg = (UModelElement) pkg.getNamespace();
            }
        }
        if (pkg instanceof UPackage) {
            if (((SimplePackage) SimpleUmlUtil.getSimpleUml(pkg)).isDefaultSchema()) {
                pkg = (UModelElement) pkg.getNamespace();
            }
        }
        return pkg;
    }

    public void setSkipDefaultPackage(boolean skipDefaultPackage) {
        this.skipDefaultPackage = skipDefaultPackage;
    }

    public void setPackageOnly(boolean packageOnly) {
        this.packageOnly = packageOnly;
    }

    /**
     * Returns the live map of path to element for the current batch, not a copy.
     */
    public Map getElementNameMap() {
        return elementNameMap;
    }

    /**
     * Builds folders from the outermost namespace inward by recursion. With namespaces M > a > b
     * and skipDefaultPackage true, an element in b gives "M/a/b/" (assuming M is not nested
     * further); with false, M is the current model and the result is "a/b/".
     */
    private String namespaceDirectory(UModelElement element) {
        String dir = "";
        if (element.getNamespace() == null) {
            return dir;
        }
        if (!skipDefaultPackage) {
            if (element.getNamespace() == ModelDiagrams.getCurrentModel()) {
                return dir;
            }
        }

        String safeName = JomtUtil.toFileNameSafe(element
                .getNamespace().getNameString());
        dir = namespaceDirectory((UModelElement) element.getNamespace())
                + safeName + File.separator;

        return dir;
    }

    /**
     * Views that are not DiagramView2 are ignored. Only objects whose hit mask equals 512 change
     * visibility.
     */
    private void setHyperlinkVisibility(DiagramViewArray view, boolean visible) {
        if (!(view instanceof DiagramView2)) {
            return;
        }

        DiagramView2 diagramView = (DiagramView2) view;
        Iterator i = diagramView.getViewElementList().getElements()
                .iterator();
        while (i.hasNext()) {
            DiagramObject obj = (DiagramObject) i.next();
            if (obj.getHitMask() == 512) {
                obj.setVisible(visible);
            }
        }
    }

    /**
     * Returns presentations for the given diagram view, falling back to all
     * presentations on the diagram when the view returns none.
     */
    protected UPresentation[] getPresentationsFor(DiagramView2 view, DiagramCanvas diagram) {
        UPresentation[] presentations = view.getPresentations();
        if (presentations == null || presentations.length == 0) {
            presentations = (UPresentation[]) view.getDiagram2()
                    .getPresentations().toArray(new UPresentation[0]);
        }
        // Whichever source is used, the result is narrowed to visible presentations before bounds
        // are computed.
        return PresentationGeometry.filterVisible(presentations);
    }

    /**
     * Set by setTargetElements or filled from the active window during execute, and kept for later
     * calls.
     */
    private DiagramViewArray[] targetElements = null;
    protected List selectedObjects;
    protected String outputDirectory;
    /**
     * Maps each multi-mode output path to its element. execute clears it at the start of each
     * multi-mode batch.
     */
    private Map elementNameMap;
    protected boolean multiMode;
    /**
     * When true, the current model's name is also turned into a folder; when false, the current
     * model maps to the root.
     */
    private boolean skipDefaultPackage;
    /**
     * When true, a diagram's parent or a use case's namespace is used as it is instead of climbing
     * to the nearest UPackage.
     */
    private boolean packageOnly;

    {
        // The defaults are single mode, model name included in paths, and no climb to the nearest
        // package.
        multiMode = false;
        skipDefaultPackage = true;
        packageOnly = true;
        elementNameMap = new HashMap();
    }
}
