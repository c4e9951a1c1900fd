/*
 * Parses a one-line curve description into a type code and a parameter array, then maps an x value
 * to an integer y clipped to a symmetric range of plus or minus maxValue. parse splits and checks
 * the text, reporting problems through an error dialog linked to a help page. It replaces type,
 * params and text only after every check passes, so a rejected text keeps the previous curve.
 * evaluate switches on the type code, which is the index of the matched name in functionTypes, and
 * buildText rebuilds the text from those same two fields when none is stored.
 */
package app.circuit;

import java.io.File;

import javax.swing.JOptionPane;

import ui.Dialogs;

public class CurveFunction {

	//these types of functions may be used - just add code or use it.
	private static String[] functionTypes = {"range","poly","step","lin","log","ln","const"};
	
	//these variables hold the description of the function specified:
	protected byte type;
	protected double[] params;
	//this is the text, as it was entered. (normalized()) 
	private String text;
	
	/**
	 * Value evaluate returns when the computed y is NaN; it is public and not final, so a subclass
	 * can replace the default 0.
	 */
	public int undefinedValue(){return 0;}
	
	/**
	 * Text stays null until parse succeeds; in that case it is rebuilt from type and params, e.g.
	 * type 6 with {5.0} gives const 5.0.
	 */
	public final String getText(){if (text == null)buildText();	return text;	}

	/**
	 * The compound assignment halves in float and truncates back to int, so maxValue 101 becomes
	 * 50 and the curve is clipped to plus or minus 50.
	 */
	public final int evaluateScaled(double x, int maxValue){maxValue *= 0.5f;return evaluate(x, maxValue);}
	
	/**
	 * Computes y as a double for the current type, maps NaN to undefinedValue(), clamps to minus
	 * maxValue through maxValue and truncates toward zero.
	 */
	public final int evaluate(double x,int maxValue){
		int minValue=-1*maxValue;
		double y;
		switch(type){
		//a ranged function expects exactly 2 parameters. x will be transferred into a range between max and min.
		case 0:{ double min = params[0];y = minValue + (maxValue - minValue) * (x - min) / (params[1] - min);}break;
		// Polynomial with params[i] as the coefficient of x to the power i: {1,2,3} at x=2 gives
		// 1+4+12 = 17.
		case 1:{y=params[0];for(int i=1;i<params.length;i++)y+=params[i]*Math.pow(x,i);}break;
		case 2: {
			// Below the first x the step yields the bottom of the range, not the first y value.
			if(x<params[0])y=minValue;
			else{
				y=Double.NaN;
				// Pairs are ascending, which parse enforces, so the last pair whose x is not above
				// the input wins: pairs (0,10),(5,20) give 10 at x=3 and 20 at x=7.
				for(int i=0;i<params.length;i+=2)if(x>=params[i])y=params[i+1];
				// A NaN input makes every comparison false, which leaves y NaN and prints the
				// table of pairs.
				if(Double.isNaN(y)){
					System.err.println("step - fcn not defined for value "+x);
					for(int i=0;i<params.length;i+=2)
						System.err.println("    "+i+ " x="+params[i]+" y="+params[i+1]	);
				}
			}
		}break;
		case 3: {
			double startXVal=params[0];
			double startYVal=params[1];
			double lastXVal=params[params.length-2];
			double lastYVal=params[params.length-1];		
			// Inputs below the first x hold the first y and inputs at or past the last x hold the
			// last y, so only the interior needs interpolation.
			if(x<startXVal)y=startYVal;
			else if (x>= lastXVal)y=lastYVal;
			else{
				y=Double.NaN;
				for(int i=0;i<params.length-2;i+=2){
					double xLeft=params[i];
					double xRight=params[i+2];
					if(x>=xLeft && x<xRight){
						// Blends the two bracketing pairs: (0,0),(10,50) at x=4 gives factor 0.4
						// and y=20.
						double factor=((x-xLeft)/(xRight-xLeft));
						double yLeft=params[i+1];
						double yRight=params[i+3];
						y=(factor*yRight)+((1-factor)*yLeft);
						break;
					}
				}
				if(Double.isNaN(y)){
					System.err.println("step - fcn not defined for value "+x);
					for(int i=0;i<params.length;i+=2)
						System.err.println("    "+i+ " x="+params[i]+" y="+params[i+1]	);
				}

			}
		}break;
		case 4: {
			//y will be factor*Math.log(x)/Math.log(base) + offset
			double base = params.length <= 0?10:params[0];
			double factor = params.length < 2?1:params[1];
			double offset = params.length < 3?0:params[2];
			if(base==10)y = factor*Math.log10(x) + offset;
			else if(base==Math.E)y=factor*Math.log(x) + offset;
			else y=factor*(Math.log10(x)/Math.log10(base)) + offset;
		}break;
		case 5: {
			//y will be factor*Math.log(x) + offset
			double factor = params.length <= 0?1.0:params[0];
			double offset = params.length < 2?0.0:params[1];
			// x of 0 gives negative infinity, which is clamped to minValue, while negative x gives
			// NaN and so undefinedValue().
			y= factor*Math.log(x) + offset;
		}break;
		case 6: {
			//y will be the given value
			y= params[0];
		}break;
		// Type codes outside 0 to 6 show an error dialog first and then throw.
		default:Dialogs.show("function type"+type+"does not have a defined function value","ERROR",JOptionPane.ERROR_MESSAGE);throw new IllegalArgumentException();
		}
		if(Double.isNaN(y)){
			System.err.println("y value for x="+x+" is not defined. y is set to "+ undefinedValue());
			return undefinedValue();
		}
		else{
			// Clamping keeps y inside the range before the int cast, which truncates toward zero:
			// 17.9 gives 17 and -3.7 gives -3.
			if(y<minValue)y=minValue;
			else if(y>maxValue)y=maxValue;
		}
		return (int)y;
	}
	
	/**
	 * Returns true and stores the curve only when every check passes; each reported error shows a
	 * dialog, returns false and leaves the stored curve as it was.
	 */
	public final boolean parse(String text, Solution current, boolean repaint) {
		text = SpiceUtil.normalize(
				text.toLowerCase()
				.replace('_', ' ')
				);
		// With no solution passed in, the editor's current one supplies the limits used for the
		// placeholders below.
		if(current==null)current=Editor.getSolution();
		text=text.trim();
		// Current placeholders become the solution's maximum current, or plus and minus 1.0 when
		// no current range is set; [imin] gets a leading minus sign.
		if(current!=null && current.currentRange>0){
			text=text.replace("[imin]", "-"+current.maxCurrent()).
					replace("[imax]", current.maxCurrent()+"")  ;
		}else{
			text=text.replace("[imin]", "-1.0").
					replace("[imax]", "1.0")  ;
		}
		if(current!=null && current.voltageRange>0){
			text=text.replace("[vmin]", "-"+current.maxVoltage()).
					replace("[vmax]", current.maxVoltage()+"");
		}else{
			// Without a voltage range the voltage placeholders fall back to plus and minus 240.0.
			text=text.replace("[vmin]", "-240.0").
					replace("[vmax]", "240.0");
		}
		// Runs of spaces, semicolons, bars and parentheses separate tokens, so log(10;2) gives
		// log, 10 and 2; text that starts with a separator leaves an empty first token that
		// matches no type.
		String[] sparts=text.split("[ ;|()]+");
		byte ftype=-1;
		// Prefix match, so a longer word such as linear still selects lin.
		for(byte i=0;i<functionTypes.length;i++)
			if(sparts[0].startsWith(functionTypes[i])){ftype=i;break;}
		// Numbers are read before the type is checked, so a bad parameter is reported even when
		// the type name is also wrong; pi and euler are the only named constants accepted.
		double[]params=new double[sparts.length-1];
		for(int j=1;j<sparts.length;j++)
			try{
				params[j-1]=Double.parseDouble(sparts[j]);
			}catch(NumberFormatException e){
				if(sparts[j].contentEquals("pi"))params[j-1]=Math.PI;
				else if(sparts[j].contentEquals("euler"))params[j-1]=Math.E;
				else
				return reportError("The following parameter is not a correct number: "+sparts[j]);
			}
		if(ftype<0){
			String errorMessage="Please start the text by specifying the function type.\nYou can use one of these:";
			for(String name:functionTypes)errorMessage+="\n"+name;
			return reportError(errorMessage);
		}else if(ftype==0){
			if(params.length==1){
				// A single range parameter p becomes the symmetric interval {-p, p}.
				double p=params[0];params=new double[]{0.0-p,p};
			}else if(params.length!=2){
				return reportError("range needs 1 or 2 parameters, but this text has "+params.length);
			}
		}else if(ftype==1){
			//it is all okay.
		}else if(ftype==2 || ftype==3){
			// An odd count means some x has no matching y.
			if((params.length&1)==1){
				return reportError("step and lin need combinations of x- and y- values."+	
						"So this should be an even number of parameters. But here we have "+params.length+" params.");
			}else if(params.length<2){
				return reportError("step and lin need at least one pair of x- and y- values,"+	
						"so at least 2 parameters. But here we have only"+params.length+" params.");
			}else{
				// x values at even indices must strictly increase, which evaluate relies on when
				// it scans the pairs in order.
				for(int j=2;j<params.length;j+=2)
					if(params[j]==params[j-2]){
						return reportError("the x-value "+params[j]+" occurs more than one time."+	
								"\nTherefor y- value is ambigous. Please select non-ambiguous text");
					}else if(params[j]<params[j-2]){
						return reportError("the x-value "+params[j]+" is smaller than the previous x-value"+	
								params[j-2]+"\n Please enter the x-values in ascending order");
					}
				
				// y values are pixels and must fit within half the info height: INFOHEIGHT 200
				// allows -100 to 100.
				int maxY=Settings.get(IntSetting.INFOHEIGHT)/2;
				int minY=-1*maxY;
				for(int j=1;j<params.length;j+=2)
					if(params[j]>maxY){
						return reportError("a given y-value is "+params[j]+	
								"pixel, but the maximal y-value that matches this window is "+
										"0.5*INFOHEIGHT="+maxY+	"pixel.\n\n(You can specify INFOHEIGHT in the settings.");
					}else if(params[j]<minY){
						return reportError("a given y-value is "+params[j]+	
								"pixel, but the minimal y-value that matches this window is "+
										"-0.5*INFOHEIGHT="+minY+	"pixel.\n\n(You can specify INFOHEIGHT in the settings.");
					}
			}
		}else if(ftype==4 || ftype==5){
			if(params.length>0 && params[0]<=0){
				return reportError("the base of a logarithmus-function must be larger than zero, "+	
						"but here specified"+"is "+params[0]);
			}
			if(ftype==4){
				if(!(params.length<=3)){
					return reportError("log may take up to three parameters, such as"+	
						"log (base) (factor) (offset) , but here are given "+params.length+" parameters.");
				}
			}else if(ftype==5){
				if(!(params.length<=2)){
					return reportError("ln may take up to two parameters, such as"+	
						"ln (factor) (offset) , but here are given "+params.length+" parameters.");
				}
			}
		}else if(ftype==6){
			if(!(params.length==1)){
				return reportError("constant needs exactly one parameter,"+	
						"but here are given "+params.length+" parameters");
			}
		}else{throw new IllegalArgumentException("setting for ftype="+ftype +" is not specified");}
		// All three fields are written together only here, after every check, so a rejected text
		// never changes the stored curve.
		this.text=text;this.type=ftype;this.params=params;
		if(repaint)ResultLoader.refresh(ColorScheme.current());
		return true;
	}

	/**
	 * Produces the type name followed by each parameter in Java's double formatting, so it can
	 * differ from the typed text, e.g. range -2.0 2.0.
	 */
	protected final void buildText() {
		String text=functionTypes[type];
		for(double d:params)text+=" "+d;
		this.text=text;
	}
	
	/**
	 * Always returns false so parse can return its result directly; the dialog links the
	 * curves.html help page.
	 */
	private static boolean reportError(String message){
		Dialogs.showWithFile(message,"wrong text",JOptionPane.ERROR_MESSAGE,new File(AppPaths.helpDirectory(true)+"curves.html"));
		return false;
	}
	
}
