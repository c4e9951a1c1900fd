/*
 * Reads the license file when constructed and turns it into an edition with its limits. The
 * constructor loads a four-line file through loadLicense and switches to the default license file
 * when the holder name is blank, has more than one token or fails the stamp check. It rejects
 * stored times after the clock or at or below a fixed bound, then lets LicenseVerifier pick the
 * edition. applyEdition fills the limits that limitMessage, checkSymbolCount and editionName read.
 */
package app.circuit;

import java.io.File;
import java.io.FileNotFoundException;

import ui.Dialogs;

public final class LicenseInfo {
	byte edition;
	private int rowLimit;
	private int colLimit;
	int graceDays;
	private int symbolLimit;
	private String[] fileLines;
	long expiryMillis;
	private String licenseHolder;
	String licenseSignature;
	long checkTime;
	long renewMillis;

	public final String holderName(boolean lowercase) {
		if (this.licenseHolder == null) {
			return null;
		}
		if (lowercase) {
			return this.licenseHolder.toLowerCase();
		}
		return this.licenseHolder;
	}

	public LicenseInfo() {
		File licenseFile = new File(AppPaths.resolve(AppPaths.LICENSE_FILE));

		try {
			boolean validLicense = true;
			long currentTime;
			// With no license file, the parent folder is created first; if that fails the edition
			// drops to 0 without reading anything.
			if (!licenseFile.isFile()) {
				if (!ensureParentDir(licenseFile)) {
					this.applyEdition((byte)0);
					return;
				}

				licenseFile = LayoutUtil.defaultLicenseFile(false);
			}

			this.loadLicense(licenseFile);
			if (SpiceUtil.isBlank(this.holderName(true))) {
				this.loadLicense(LayoutUtil.defaultLicenseFile(false));
			}

			if (LayoutUtil.countTokens(this.holderName(true)) > 1) {
				this.loadLicense(LayoutUtil.defaultLicenseFile(false));
			}

			if (!LayoutUtil.checkStamp(this.holderName(true), this.expiryMillis)) {
				this.loadLicense(LayoutUtil.defaultLicenseFile(false));
			}

			currentTime = System.currentTimeMillis();
			// Each failed time check only clears validLicense and reports both numbers; loading
			// goes on, but the edition then ends at 0.
			if (this.expiryMillis > currentTime) {
				validLicense = false;
				TextWriter timeReport;
				(timeReport = new TextWriter()).appendText(new byte[]{});
				timeReport.appendNumber(this.expiryMillis);
				timeReport.appendText(new byte[]{});
				timeReport.appendNumber(currentTime);
				Dialogs.report(timeReport.buffer.toString());
			}

			if (this.expiryMillis <= 1629378672327L) {
				validLicense = false;
				TextWriter releaseReport;
				(releaseReport = new TextWriter()).appendText(new byte[]{});
				releaseReport.appendNumber(1629378672327L);
				releaseReport.appendText(new byte[]{});
				releaseReport.appendNumber(this.expiryMillis);
				Dialogs.report(releaseReport.buffer.toString());
			}

			byte verifiedEdition;
			if (validLicense && !SpiceUtil.isBlank(this.licenseSignature)) {
				verifiedEdition = LicenseVerifier.verify(this.holderName(true), this.licenseSignature);
			} else {
				verifiedEdition = 0;
			}

			this.applyEdition(verifiedEdition);
		} catch (Exception e) {
			this.applyEdition((byte)0);
		}

	}

	/**
	 * Fills the stored time, holder, signature and check time from the first four lines, clearing
	 * a field when its line is missing. With fewer than four lines the signature ends null and
	 * checkTime ends 1, because the last block overrides the -1 set before it.
	 */
	private void loadLicense(File file) throws FileNotFoundException {
		this.fileLines = SpiceUtil.readLines(file);

		try {
			this.expiryMillis = LayoutUtil.parseNumber(this.fileLines[0].trim());
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			this.expiryMillis = -1L;
		}

		try {
			this.licenseHolder = this.fileLines[1].trim();
		} catch (IndexOutOfBoundsException e) {
			this.licenseHolder = null;
		}

		try {
			this.licenseSignature = this.fileLines[2].trim();
		} catch (IndexOutOfBoundsException e) {
			this.licenseSignature = null;
			this.checkTime = -1L;
		}

		try {
			// Exceptions other than a missing line propagate to the constructor's catch, which
			// applies edition 0.
			this.checkTime = LayoutUtil.parseNumber(this.fileLines[3].trim());
		} catch (IndexOutOfBoundsException e) {
			this.checkTime = 1L;
			this.licenseSignature = null;
		}

	}

	/**
	 * Answers whether the file's parent folder exists or could be created, showing an error dialog
	 * only when creation fails.
	 */
	public static boolean ensureParentDir(File file) {
		File parentDir = file.getParentFile();
		if (parentDir.isDirectory()) {
			return true;
		} else if (parentDir.mkdirs()) {
			return true;
		} else {
			Dialogs.error(UiTexts.directoryError(file.getAbsolutePath()), UiTexts.text(UiTexts.errorTitle));
			return false;
		}
	}

	/**
	 * Negative limits mean no limit, and each exceeded limit appends its text. With colLimit 10,
	 * desiredRows 12 and a negative rowLimit, only the rowLimitText part is returned; null means
	 * nothing was exceeded.
	 */
	public final String limitMessage(int desiredRows, int desiredCols) {
		if ((this.colLimit >= 0 && desiredRows > this.colLimit) || (this.rowLimit >= 0 && desiredCols > this.rowLimit)) {
			String message = "";
			if (this.colLimit >= 0 && desiredRows > this.colLimit) {
				message = message + UiTexts.rowLimitText(desiredRows, this.colLimit, this.editionName());
			}

			if (this.rowLimit >= 0 && desiredCols > this.rowLimit) {
				message = message + UiTexts.columnLimitText(desiredCols, this.rowLimit, this.editionName());
			}

			return message;
		} else {
			return null;
		}
	}

	/**
	 * Only a positive symbolLimit is enforced: over it a dialog explains and false is returned, so
	 * 0 or a negative limit accepts any count.
	 */
	public final boolean checkSymbolCount(int symbolCount) {
		if (symbolCount > this.symbolLimit && this.symbolLimit > 0) {
			byte[] firstText = new byte[]{};
			byte[] secondText = new byte[]{};
			Dialogs.show(UiTexts.symbolLimitText(symbolCount, this.symbolLimit, this.editionName()), firstText, -1, secondText);
			return false;
		}
		return true;
	}

	public final String editionName() {
		int index = indexOfEdition(this.edition);
		return UiTexts.text(AppConstants.editionNames[index]);
	}

	private void applyEdition(byte edition) {
		boolean successs = false;

		// an unknown edition falls back to the first entry
		while(!successs) {
			try {
				int index = indexOfEdition(edition);
				this.edition = AppConstants.editionCodes[index];
				this.rowLimit = AppConstants.rowLimit(index);
				this.colLimit = AppConstants.columnLimit(index);
				this.graceDays = AppConstants.graceDays(index);
				this.symbolLimit = AppConstants.symbolLimit(index);
				long renewWeeks = AppConstants.editionRenewWeeks[index];
				// Non-positive week counts are kept as they are; positive ones become
				// milliseconds, so 2 weeks gives 2 × 604,800,000 = 1,209,600,000.
				this.renewMillis = renewWeeks <= 0L ? renewWeeks : renewWeeks * 7L * 24L * 60L * 60L * 1000L;
				successs = true;
			} catch (IndexOutOfBoundsException e) {
				edition = 0;
			}
		}

	}

	// index of the edition code among the first seven entries, 0 if absent
	private static int indexOfEdition(byte edition) {
		int position = 0;

		for(int i = 0; i < 7; ++i) {
			if (AppConstants.editionCodes[i] == edition) {
				position = i;
				break;
			}
		}

		return position;
	}
}
