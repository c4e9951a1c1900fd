/*
 * Builds and runs a settings panel that links two external programs, NGspice and FFmpeg. Each
 * program gets a path field, a colored status box, and select and save buttons that share one
 * handler per program. The constructor fills each path from the current link, then optionally from
 * the copy bundled under the working directory, then from a root path. linkProgram writes a path
 * into the program's link file and ends by calling updateStatus, which colors the status box;
 * isFound reads that color back. Each method that takes a program character accepts 'n' for
 * NGspice or 'f' for FFmpeg and throws on any other.
 */
package app.circuit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import ui.ActionButton;
import ui.Dialogs;
import ui.FileChooser;
import ui.LinkLabel;
import ui.ButtonStyles;
import ui.TextBox;

public final class ExternalProgramPanel {
	
	final JTextField ngspicePath;
	/**
	 * Status box whose background color encodes the link state that isFound reads back.
	 */
	private final TextBox ngspiceStatus;
	final JTextField ffmpegPath;
	private final TextBox ffmpegStatus;
	/**
	 * Location of the bundled executable relative to the working directory; findInstalledPath
	 * compares its argument to these two constants by reference, so callers must pass the
	 * constants themselves.
	 */
	static final String ffmpegRelativePath = "external_programs"+FileDialogs.separator+"FFmpeg"+FileDialogs.separator+"bin"+FileDialogs.separator+"ffmpeg.exe";
	static final String ngspiceRelativePath = "external_programs"+FileDialogs.separator+"NGspice"+FileDialogs.separator+"bin"+FileDialogs.separator+"ngspice_con.exe";
	
	/**
	 * lang indexes the per-language tool-tip arrays and the root path; the flag allows falling
	 * back to the bundled copies.
	 */
	public ExternalProgramPanel(byte lang,boolean tryFindExternalProgramsOutOfEnvironment){
		new PanelInitializer();
		Dimension fieldSize=AppFrame.fieldSize;
		//NGSPICE
		ngspicePath=new TextBox("",true);
		// Status boxes are created before any fallback search, because findInstalledPath links the
		// file and calls updateStatus on them.
		ngspiceStatus=new TextBox("");
		
		//first try from current setting in Toolpaths
		String path=null;
		// A NullPointerException here, such as from a null file, is what triggers the fallback
		// search.
		try{path=LayoutUtil.getFile(ExternalProgram.NGSPICE).getAbsolutePath();
		}catch(NullPointerException e){
			//as back-up try to find the path in relative directory of the app
			if(tryFindExternalProgramsOutOfEnvironment){
				// On success this also writes the link and refreshes the status, so the field
				// shows the found path at once.
				String foundPath=findInstalledPath(ngspiceRelativePath);
				if(!SpiceUtil.isBlank(foundPath))path=foundPath;
			}
		}
		// With neither a link nor a bundled copy, the field starts at the language's root path.
		if(path==null)path=AppPaths.pathFor(AppPaths.ROOT, lang);
		ngspicePath.setText(path);
		ngspicePath.setPreferredSize(fieldSize);
		ngspicePath.setToolTipText(LayoutUtil.toHtml(ToolTips.pathTipsNgspice[lang]));
		ngspiceStatus.setPreferredSize(fieldSize);
		
		//FFmpeg
		ffmpegPath=new TextBox("",true);
		ffmpegStatus=new TextBox("");
		
		//first try from current setting in Toolpaths
		path=null;
		try{path=LayoutUtil.getFile(ExternalProgram.FFMPEG).getAbsolutePath();
		}catch(NullPointerException e){
			//as back-up try to find the path in relative directory of the app
				if(tryFindExternalProgramsOutOfEnvironment && CommandRunner.isSupported()){
					String foundPath=findInstalledPath(ffmpegRelativePath);
					if(!SpiceUtil.isBlank(foundPath))path=foundPath;
				}
			
		}
		if(path==null)path=AppPaths.pathFor(AppPaths.ROOT, lang);
		ffmpegPath.setText(path);
		ffmpegPath.setPreferredSize(fieldSize);
		ffmpegPath.setToolTipText(LayoutUtil.toHtml(ToolTips.pathTipsFfmpeg[lang]));
		ffmpegStatus.setPreferredSize(fieldSize);
	}
	
	/**
	 * Places both sections into the given SpringLayout panel, sums the preferred heights to size
	 * the panel, and returns the FFmpeg status box.
	 */
	public final TextBox layoutPanel(Container panel,SpringLayout layout) {
		Dimension labelSize = AppFrame.labelSize;
		Dimension linkSize = AppFrame.linkSize;
		// One handler per program serves both its select and save buttons.
		NgspiceHandler ngspiceListener=new NgspiceHandler(this);
		JLabel ngspiceLabel=new JLabel("NGspice:");
		ngspiceLabel.setPreferredSize(labelSize);
		// currentHeight accumulates label, button and status heights plus gaps for the panel's
		// preferred height.
		int currentHeight=ngspiceLabel.getPreferredSize().height+2;
		LayoutUtil.placeTop(ngspiceLabel,panel,layout);
			LinkLabel ngspiceDownloadLink=
			new LinkLabel("https://sourceforge.net/projects/ngspice/files/ng-spice-rework/","download");
			ngspiceDownloadLink.setPreferredSize(linkSize);
			LayoutUtil.placeRightOf(ngspiceDownloadLink,ngspiceLabel,panel,layout);
			LinkLabel ngspiceHomepageLink=new LinkLabel("www.ngspice.sourceforge.net","homepage");
			ngspiceHomepageLink.setPreferredSize(linkSize);
			LayoutUtil.placeRightOf(ngspiceHomepageLink,ngspiceDownloadLink,panel,layout);
			
			ActionButton ngspiceSelect=new ActionButton("select");
			ButtonStyles.styleBrowse(ngspiceSelect);
			ngspiceSelect.addMouseListener(ngspiceListener);
			ngspiceSelect.setPreferredSize(linkSize);
			LayoutUtil.placeBelow(ngspiceSelect,ngspiceLabel,panel, layout);

			ActionButton ngspiceSave=new ActionButton("save");
			ButtonStyles.styleSave(ngspiceSave);
			ngspiceSave.addMouseListener(ngspiceListener);
			ngspiceSave.setPreferredSize(linkSize);
			currentHeight=currentHeight+ngspiceSave.getPreferredSize().height;
			LayoutUtil.placeRightOf(ngspiceSave,ngspiceSelect,panel,layout);
			// Pinning the east edge 2 pixels inside the panel while the west edge follows the save
			// button lets the path field stretch with the panel width.
			layout.putConstraint(SpringLayout.EAST, ngspicePath, -2, SpringLayout.EAST, panel);
			LayoutUtil.placeRightOf(ngspicePath,ngspiceSave,panel,layout);
			currentHeight=currentHeight +ngspiceStatus.getPreferredSize().height+2;
			LayoutUtil.placeBelow(ngspiceStatus,ngspiceSelect,panel,layout);
			layout.putConstraint(SpringLayout.EAST, ngspiceStatus, -2, SpringLayout.EAST, panel);
			// Sets the initial color and text now that the status box is placed.
			updateStatus('n');

			currentHeight=currentHeight+16;
		FfmpegHandler ffmpegListener=new FfmpegHandler(this);
		JLabel ffmpegLabel=new JLabel("FFmpeg:");
		ffmpegLabel.setPreferredSize(labelSize);
		currentHeight=currentHeight+ffmpegLabel.getPreferredSize().height+2;
		// The 16-pixel gap here matches the 16 added to currentHeight just above.
		LayoutUtil.placeBelow(ffmpegLabel,ngspiceStatus,panel,layout,16);
			LinkLabel ffmpegDownloadLink=
			new LinkLabel("https://ffmpeg.org/download.html","download");
			ffmpegDownloadLink.setPreferredSize(linkSize);
			LayoutUtil.placeRightOf(ffmpegDownloadLink,ffmpegLabel,panel,layout);
			LinkLabel ffmpegHomepageLink=new LinkLabel("https://ffmpeg.org","homepage");
			ffmpegHomepageLink.setPreferredSize(linkSize);
			LayoutUtil.placeRightOf(ffmpegHomepageLink,ffmpegDownloadLink,panel,layout);
			
			ActionButton ffmpegSelect=new ActionButton("select");
			ButtonStyles.styleBrowse(ffmpegSelect);
			ffmpegSelect.addMouseListener(ffmpegListener);
			ffmpegSelect.setPreferredSize(linkSize);
			LayoutUtil.placeBelow(ffmpegSelect,ffmpegLabel,panel, layout);

			ActionButton ffmpegSave=new ActionButton("save");
			ButtonStyles.styleSave(ffmpegSave);
			ffmpegSave.addMouseListener(ffmpegListener);
			ffmpegSave.setPreferredSize(linkSize);
			currentHeight=currentHeight+ffmpegSave.getPreferredSize().height+2;
			LayoutUtil.placeRightOf(ffmpegSave,ffmpegSelect,panel,layout);
			layout.putConstraint(SpringLayout.EAST, ffmpegPath, -2, SpringLayout.EAST, panel);
			LayoutUtil.placeRightOf(ffmpegPath,ffmpegSave,panel,layout);
			currentHeight+=ffmpegStatus.getPreferredSize().height+2;
			LayoutUtil.placeBelow(ffmpegStatus,ffmpegSelect,panel, layout);
			layout.putConstraint(SpringLayout.EAST, ffmpegStatus, -2, SpringLayout.EAST, panel);
			updateStatus('f');
		// Width is fixed at 300; only the height follows the summed component heights.
		panel.setPreferredSize(new Dimension(300,currentHeight));
		return ffmpegStatus;
	}
	
	/**
	 * Reports found only when the status background is exactly Color.GREEN, so the yellow
	 * whitespace warning, the lime unexpected-name state and red all count as not found.
	 */
	final boolean isFound(char c) {
		TextBox status;
		if(c=='f')status=ffmpegStatus;
		else if(c=='n')status=ngspiceStatus;
		else {throw new IllegalArgumentException("is not okay c="+c);}
		if(status.getBackground()==Color.GREEN)return true;
		else return false;
	}
	
	/**
	 * Returns the absolute path of the bundled executable under user.dir and links it, or null
	 * when no such file exists; an existing file under any other relativePath object throws.
	 */
	private String findInstalledPath(String relativePath){
		File file=new File(System.getProperty("user.dir")+FileDialogs.separator+relativePath);
		if(file.isFile()){
			if(relativePath==ngspiceRelativePath){
				ngspicePath.setText(file.getAbsolutePath());
				linkNgspice(file.getAbsolutePath(),'s');
				updateStatus('n');
			}else if(relativePath==ffmpegRelativePath){
				ffmpegPath.setText(file.getAbsolutePath());
				linkFfmpeg(file.getAbsolutePath(),'s');
				updateStatus('f');
			}else throw new IllegalArgumentException("illegal path="+relativePath);
			return file.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Picks one of five states: a linked file with the expected name is green, or yellow if its
	 * path contains whitespace; a linked file with another name is lime; with no linked file, an
	 * installed program is green and otherwise red.
	 */
	final void updateStatus(char c) {
		byte lang = Settings.get(Settings.guiLang);
		File file;
		String expectedName;
		boolean isFound;
		TextBox field;
		if('n'==c){
			file=LayoutUtil.getFile(ExternalProgram.NGSPICE);
			expectedName="ngspice_con.exe";
			isFound=LayoutUtil.isNgspiceInstalled();
			field=ngspiceStatus;
		}else if('f'==c){
			file=LayoutUtil.getFile(ExternalProgram.FFMPEG);
			expectedName="ffmpeg.exe";
			isFound=LayoutUtil.isFfmpegInstalled();
			field=ffmpegStatus;
		}else throw new IllegalArgumentException(c+"");
		if(file!=null && file.isFile()){
			String absolutePath=file.getAbsolutePath();
			Color color;
			// The name check ignores case on the end of the path, so FFMPEG.EXE also matches.
			if(absolutePath.toLowerCase().endsWith(expectedName)){
				if(SpiceUtil.containsWhitespace(file.getAbsolutePath())){
					color=Color.YELLOW;
					field.setText("file contains whitespace, running it might fail: "+file.getAbsolutePath());
					field.setToolTipText("please move the external folder to a directory that contains no whitespace.");
				}else{
					color=Color.GREEN;
					field.setText("file has been found, and will be used: "+file.getAbsolutePath());
					field.setToolTipText(null);
				}
			}else{
				// Returns early because this state uses a contrast foreground instead of the black
				// set below for green and yellow.
				color=new Color(180,220,50);
				field.setBackground(color);
				field.setForeground(LayoutUtil.contrastColor(color));
				field.setText("file has been found, and will be used, but is a different one than expected: "+file.getAbsolutePath());
				field.setToolTipText("expected file would be "+expectedName);
				return;
			}
			field.setBackground(color);
			field.setForeground(Color.BLACK);
			
		}else if(isFound){
				// No usable linked file, but LayoutUtil reports the program as installed.
				field.setBackground(Color.GREEN);
				field.setForeground(Color.BLACK);
				field.setText("needed program is installed on this computer.");
				field.setToolTipText(LayoutUtil.toHtml(ToolTips.installedTips[lang]));
		}else{
			Color color=Color.RED;
			field.setBackground(color);
			field.setForeground(LayoutUtil.contrastColor(color));
			field.setText("needed program not found. Please download and link it.");
			field.setToolTipText(LayoutUtil.toHtml(ToolTips.missingTips[lang]));
		}
	}

	/**
	 * Both wrappers forward to linkProgram; the char argument reaches only FileDialogs.writeLine,
	 * which is used in the erase and whole-file cases.
	 */
	final void linkNgspice(String path,char doOrSilentFailDo) {
		linkProgram('n',path,doOrSilentFailDo);
	}
	
	final void linkFfmpeg(String path,char doOrSilentFailDo) {
		linkProgram('f',path,doOrSilentFailDo);
	}
	
	/**
	 * linkFile is the file that stores the path, while actual is the program it currently
	 * resolves to.
	 */
	private void linkProgram(char c1,String path,char doOrSilentFailDo){
		File linkFile;File actual;String expectedFilename;JTextField textField;
		if('n'==c1){
			linkFile=new File(AppPaths.getPath(ExternalProgram.NGSPICE));
			actual=LayoutUtil.getFile(ExternalProgram.NGSPICE);
			expectedFilename="ngspice_con.exe".toLowerCase().trim();
			textField=ngspicePath;
		}else if('f'==c1){
			linkFile=new File(AppPaths.getPath(ExternalProgram.FFMPEG));
			actual=LayoutUtil.getFile(ExternalProgram.FFMPEG);
			expectedFilename="ffmpeg.exe".toLowerCase().trim();
			textField=ffmpegPath;
		} else {throw new IllegalArgumentException("unknown prog c1"+c1);}
		
		byte lang = Settings.get(Settings.guiLang);
		//whenever the text is null or empty the link is erased
		if(SpiceUtil.isBlank(path)){
			// Erasing only happens when a link file exists, and only after confirmation.
			if(linkFile.isFile()){
				// The prompt appends the currently resolved program, if any, directly after the
				// question.
				String message="do you really want to erase the link?";
				if(actual!=null)message+=actual.getAbsolutePath();
				boolean really = JOptionPane.YES_OPTION == Dialogs.ask(message,"confirmation to erase");
				if(really){
					// Erasing overwrites the link file with a single comment line instead of
					// deleting it; if that write fails, the user is shown the file to clear by
					// hand.
					if(!FileDialogs.writeLine(
							"//you can set the path or run command "+" in the following line\n",linkFile,doOrSilentFailDo)){
						Dialogs.showWithFile("You need to delete the text in the following file manually:\n"+
					linkFile.getAbsolutePath(),"Automatic deletion failed",JOptionPane.ERROR_MESSAGE,linkFile);
					}
				}
			}
		}else{
			// Existence checks use the path resolved by FileDialogs, while the whole-file case
			// writes the text as typed.
			File given=new File(FileDialogs.resolvePath(path));
			String checkedPath=null;
			//first case: you specified the whole path, which will be used 
			if(given.isFile()){
				if(FileDialogs.writeLine(path,linkFile,doOrSilentFailDo))checkedPath=given.getAbsolutePath();
			}
			//second case: you specified the directory, and in the directory we will search for the expected filename.
			else if(given.isDirectory()){
				// Only the first listed file whose path ends with the expected name is taken; the
				// field shows it even when writing the link fails, and with no match checkedPath
				// stays null.
				for(File candidate:FileDialogs.listFiles((byte)2,given)){
				     if(candidate.getAbsolutePath().toLowerCase().endsWith(expectedFilename)){
				    	 if(FileDialogs.writePath(candidate.getAbsolutePath(),linkFile))checkedPath=candidate.getAbsolutePath();
				    	 textField.setText(candidate.getAbsolutePath());
				    	 break;
				     }
				 }
			//third case: you may have mistyped the text, so we will ask for confirmation!
			}else{
				String message="the given text,"+path+" does not specify a valid file.\n Do you"+
					" really want to set this as path to NGSpice?";
				// Text that names no existing file is written as typed only after the user
				// confirms.
				boolean really = JOptionPane.YES_OPTION == Dialogs.ask(message,"Are you sure?");
				if(really){
					if(FileDialogs.writePath(path,linkFile))checkedPath=path;
				}
			}
			//now if the given path was not written into the link file, we will tell this to the user
			if(checkedPath==null){
				Dialogs.showWithFileSized("Did NOT write the text:\n"+
						path+"\n into the following file:\n"+linkFile.getAbsolutePath()+
						"\n but you might want to do so manually.","Automatic writing aborted",JOptionPane.WARNING_MESSAGE,linkFile,400,200);
			}
		}
		// Runs after every branch, including a declined erase, so the status box reflects the link
		// file as it now is.
		updateStatus(c1);
	}
	
	//lets the user pick the executable and puts its path into the matching text field
	final void selectProgram(char c){
		String programName;String relativePath;JTextField textField;
		if('n'==c){
			programName="ngspice_con";
			relativePath=ngspiceRelativePath;
			textField=ngspicePath;
		}else if('f'==c){
			programName="ffmpeg";
			textField=ffmpegPath;
			relativePath=ffmpegRelativePath;
		}else {throw new IllegalArgumentException("can not select param:"+c);}
		// The chooser starts on the bundled executable if present, else on the working directory;
		// failures here are only logged so the dialog still opens.
		FileChooser chooser=new FileChooser();
		try{
			File file=new File(System.getProperty("user.dir")+FileDialogs.separator+relativePath);
			if(file.isFile())chooser.selectFile(file);
			else chooser.setDirectory(new File(System.getProperty("user.dir")));
		}catch(Exception e){
			System.err.println("can not pre-select directory automatically because:\n"+e.getMessage());
		}
		// Without CommandRunner support the title uses FileDialogs.displayName of the program
		// name.
		if(CommandRunner.isSupported())chooser.setTitle("please select "+programName);
		else chooser.setTitle("please select "+FileDialogs.displayName(programName));
		chooser.setVisible(true);
		File chosen=chooser.chosenFile;
		// Cancelling leaves the field unchanged; a chosen file only fills the field and is not
		// linked here, while a choice that is not a file shows an error.
		if(chosen!=null){
			if(chosen.isFile()){
				textField.setText(chosen.getAbsolutePath());
				return;
			}
			Dialogs.showWithFile("is not a correct file:"+chosen.getAbsolutePath(),"can not set",JOptionPane.ERROR_MESSAGE,chosen);
		}
	}
	
}
