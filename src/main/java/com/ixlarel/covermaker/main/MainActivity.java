/*
 * Runs the home screen: it binds the menu tiles to other screens, asks for storage permission, and
 * once permission is granted moves template, thumbnail and sticker images into app-specific
 * picture storage while rewriting their paths in the template database. Startup goes from onCreate
 * to the permission check (or the permission dialog and its callbacks) to checkDatabaseAndMigrate,
 * which starts MigrationTask only when the database file already exists. MigrationTask calls
 * migrateItem for each stored path on a worker thread. migrateItem picks a case by the path's form
 * and hands readable files to transferFile, which copies them through copyFile and updates their
 * rows. Each outcome comes back as a TransferResult, and onPostExecute summarises the failures,
 * plus buildStorageReport's text, in an error dialog that can email the report.
 */
package com.ixlarel.covermaker.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.image.DensityUtils;

import com.ixlarel.covermaker.CoverPhotoMakerApplication;
import com.ixlarel.covermaker.PremiumActivity;
import com.ixlarel.covermaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import common.FontUtils;
import ui2.TransferResult;

public class MainActivity extends Activity implements OnClickListener
{
	RelativeLayout posterLayout, photosLayout,moreLayout, designLayout, policyVersionLayout;
	LinearLayout createLayout, myDesignLayout, myPhotoLayout, moreOptionsLayout, mainLayout;
	TextView versionText, loadingText, premiumText;
	Typeface primaryFont, secondaryFont;
	/**
	 * Set once a permission request comes back without both storage permissions; from then on
	 * showPermissionDialog also shows a button that opens the app's system settings page.
	 */
	private boolean permissionDenied = false;
	/**
	 * Stays null when the Application object is some other class, so every premium and ad call
	 * below checks it first.
	 */
	private CoverPhotoMakerApplication app = null;

	/**
	 * Only an existing database file can hold old paths to move, so a fresh install skips
	 * MigrationTask and shows the menu at once. It uses the views bound in onCreate, so it must
	 * not run before those findViewById calls.
	 */
	private void checkDatabaseAndMigrate()
	{
		String dbFilePath = TemplateDatabase.create(this).getDatabaseName();
		File dbFile = new File(dbFilePath);
		Log.i("dbFilePath",dbFilePath+" exists "+dbFile.exists());
		if(dbFile.exists())
		{
			new MigrationTask().execute();

		}
		else
		{
			mainLayout.setVisibility(View.VISIBLE);
			policyVersionLayout.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when the file existed and File.delete succeeded; any exception is printed
	 * and yields false. The media scanner broadcast is sent for an existing path even if the
	 * delete failed, so the media index re-reads that path.
	 */
	private boolean deleteMediaFile(String filePath)
	{
		boolean result = false;
		try
		{
			File file = new File(filePath);

			if(file.exists())
			{
				result = file.delete();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
				sendBroadcast(intent);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private void showExitDialog()
	{
		final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		dialog.setContentView(R.layout.exitalert_dialog);
		dialog.setCancelable(true);

		TextView headerText = (TextView) dialog.findViewById(R.id.header_text);
		headerText.setTypeface(FontUtils.getHeaderFont(this));
		TextView messageText = (TextView) dialog.findViewById(R.id.msg);
		messageText.setTypeface(FontUtils.getSecondaryFont(this));
		Button yesButton = (Button)dialog.findViewById(R.id.yes);
		yesButton.setTypeface(FontUtils.getSecondaryFont(this));
		Button noButton = (Button)dialog.findViewById(R.id.no);
		noButton.setTypeface(FontUtils.getSecondaryFont(this));

		
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();							
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog, finishes the activity and then ends the whole process, not
				// just this screen.
				dialog.dismiss();
				finish();
				System.exit(0);
			}
		});
		
		dialog.show();
	}

	/**
	 * Builds the text appended to a failed migration report: for each DCIM entry whose path
	 * contains the sticker folder name, it writes an item count, or the folder's readable flag
	 * when listing fails. An example line is "<path>/category1 No. of Items 12".
	 */
	private String buildStorageReport()
	{
		StringBuilder storageReport = new StringBuilder();
		try
		{
			File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File[] files = dcimFile.listFiles();

			// listFiles returns null when DCIM is missing or can't be listed, and then the report
			// stays empty.
			if(files != null)
			{
				for(File file : files)
				{
					Log.i("file1", "" + file.getAbsolutePath());
					String folderPath = file.getAbsolutePath();
					if(folderPath.contains("CoverPhotoMaker Stickers"))
					{
						File folder = new File(folderPath);
						if(folder.isDirectory())
						{
							// If a category1 subfolder exists, its own count is reported;
							// otherwise the top folder's count is used instead.
							File category1 = new File(folderPath + File.separator + "category1");
							if(category1.exists() && category1.isDirectory())
							{
								File[] children = category1.listFiles();
								if(children != null)
								{
									int count = children.length;
									storageReport.append(category1.getAbsolutePath()).append(" No. of Items ").append(count).append("\n");
								}
								else
								{
									storageReport.append(category1.getAbsolutePath()).append(" File Readable ").append(category1.canRead()).append("\n");
								}
							}
							else
							{
								File[] children = folder.listFiles();
								if(children != null)
								{
									int count = children.length;
									storageReport.append(folderPath).append(" No. of Items ").append(count).append("\n");
								}
								else
								{
									storageReport.append(folderPath).append(" File Readable ").append(folder.canRead()).append("\n");
								}
							}
							// The thumbnail folder gets the same choice: its own count if it
							// exists, otherwise the top folder's count again, so the top folder
							// can appear twice.
							File thumbFolder = new File(folderPath + File.separator + "Thumbinal");
							if(thumbFolder.exists() && thumbFolder.isDirectory())
							{
								File[] children = thumbFolder.listFiles();
								if(children != null)
								{
									int count = children.length;
									storageReport.append(thumbFolder.getAbsolutePath()).append(" No. of Items ").append(count).append("\n");
								}
								else
								{
									storageReport.append(thumbFolder.getAbsolutePath()).append(" File Readable ").append(thumbFolder.canRead()).append("\n");
								}
							}
							else
							{
								File[] children = folder.listFiles();
								if(children != null)
								{
									int count = children.length;
									storageReport.append(folderPath).append(" No. of Items ").append(count).append("\n");
								}
								else
								{
									storageReport.append(folderPath).append(" File Readable ").append(folder.canRead()).append("\n");
								}
							}
						}
						else
						{
							// A matching entry that is a plain file gets only its readable flag.
							storageReport.append(folderPath).append(" File Readable ").append(folder.canRead()).append("\n");
						}
					}
				}
			}
		}
		catch(Exception | Error e)
		{
			// Any exception or Error appends its message after whatever was already written, so a
			// partial report is still returned.
			e.printStackTrace();
			storageReport.append(" Error ").append(e.getMessage());
		}
		return storageReport.toString();
	}

	/**
	 * The user sees title and msg; repHeader and repMsg go only into the email body built by the
	 * report button.
	 */
	private void showErrorDialog(String title, String msg,final String repHeader,final String repMsg){

		final Dialog dialog =new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.error_dialog);

		TextView titleText = (TextView)dialog.findViewById(R.id.txtapp);
		titleText.setTypeface(primaryFont);
		titleText.setText(title);

		TextView txt = (TextView)dialog.findViewById(R.id.txt);
		txt.setTypeface(primaryFont);
		txt.setText(msg);

		Button cancel = (Button)dialog.findViewById(R.id.btn_ok);
		cancel.setTypeface(primaryFont);
		cancel.setText(getResources().getString(R.string.no1));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{dialog.dismiss();
			}
		});


		Button reportButton = (Button)dialog.findViewById(R.id.btn_conti);
		reportButton.setTypeface(primaryFont);
		reportButton.setText(getResources().getString(R.string.report));
		reportButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, while
				// recipient, subject and body come from extras. The body ends with device details
				// from DensityUtils, so the report needs no extra input from the user.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:"));

				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getResources().getString(R.string.developer_mail)});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+" V2.6 26");
				emailIntent.putExtra(Intent.EXTRA_TEXT,repHeader+"\n\n" +repMsg+"\n\n"+getResources().getString(R.string.do_not_edit_info)+"\n"+DensityUtils.getDeviceInfo(MainActivity.this));
				// When no email app can handle the intent, the exception is swallowed; the dialog
				// is already closed, so nothing further happens.
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException ex) {

				}
			
			}
		});

		dialog.show();
	}

	/**
	 * Copies one readable file into a per-source folder under the app's external Pictures
	 * directory and points the item's database row at the copy. The result is successful only when
	 * both the copy and the database update succeed, and its message says which step failed.
	 */
	private TransferResult transferFile(File inputFile, TemplatePathItem item)
	{
		TransferResult result;
		String mediaFolder = "";


		// Sources other than these three leave mediaFolder empty, so their files go straight into
		// the Pictures directory itself.
		if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB)
		{
			mediaFolder = "Thumb";
		}
		else if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH)
		{
			mediaFolder = "Background";
		}
		else if(item.getSource() == TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH)
		{
			mediaFolder = "Sticker";
		}

		try
		{
			// Copies land in app-specific external storage, which the system removes along with
			// the app.
			File root = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			File cacheType = new File(root, mediaFolder);
			if(!cacheType.exists())
			{
				if(!cacheType.mkdirs())
				{
					// A folder that can't be created becomes a RuntimeException, which the catch
					// below turns into a failed result carrying this message.
					throw new RuntimeException(getResources().getString(R.string.create_dir_err));
				}
			}

			// The copy keeps the input file's name; when a file of that name is already there (one
			// of the same name from another folder), a number goes before the name.
			File outputFile = new File(cacheType.getPath() + File.separator + inputFile.getName());
			// Example: with a.png and 1_a.png already present, the loop tries 1_a.png and then
			// settles on 2_a.png. The number always goes in front of the input name, not in front
			// of the last name tried.
			for(int n = 1; outputFile.exists(); n++)
			{
				outputFile = new File(cacheType, n + "_" + inputFile.getName());
			}

			// After the loop the file never exists, so this always creates it; a false return ends
			// the method before any copying.
			if(!outputFile.exists())
			{
				if(!outputFile.createNewFile())
				{
					return new TransferResult(inputFile.getAbsolutePath(), false, getResources().getString(R.string.output_file_error) + " " + outputFile.getAbsolutePath(), item.getSource().name());
				}
			}

			boolean copied = copyFile(inputFile, outputFile);

			if(copied)
			{
				String outputPath = outputFile.getAbsolutePath();

				TemplateDatabase dataBase = TemplateDatabase.create(this);
				boolean isDbUpdated = false;

				if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB)
				{
					isDbUpdated = dataBase.updateThumbPath(outputPath, item.getId());
				}
				else if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH)
				{
					isDbUpdated = dataBase.updateTemplatePath(outputPath, item.getId());
				}
				else if(item.getSource() == TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH)
				{
					isDbUpdated = dataBase.updateStickerPath(outputPath, item.getId());
				}
				// Each transferred file opens and closes its own database connection.
				dataBase.close();
				String msg = "";
				if(isDbUpdated)
				{
					msg = getResources().getString(R.string.file_update_db);
				}
				else
				{
					msg = getResources().getString(R.string.file_update_db_error) + " " + outputPath;
				}
				// The result is keyed by the input path, which the report shows as the data path.
				result = new TransferResult(inputFile.getAbsolutePath(), isDbUpdated, msg, item.getSource().name());
			}
			else
			{
				result = new TransferResult(inputFile.getAbsolutePath(), false, getResources().getString(R.string.transfer_error) + "\n" + getResources().getString(R.string.input_file) + " " + inputFile.getAbsolutePath() + "\n" + getResources().getString(R.string.output_file) + " " + outputFile.getAbsolutePath(), item.getSource().name());
			}
		}
		catch(Exception | Error e)
		{
			e.printStackTrace();
			result = new TransferResult(inputFile.getAbsolutePath(), false, e.getMessage(), item.getSource().name());
		}

		return result;
	}

	/**
	 * Streams the file through a 1 KB buffer, and try-with-resources closes both streams on every
	 * path. Any exception returns false, and the output file may then hold only part of the data.
	 */
	public static boolean copyFile(File inputFile, File outputFile)
	{
		try(InputStream fIn = new FileInputStream(inputFile); OutputStream out = new FileOutputStream(outputFile))
		{
			byte[] fileData = new byte[1024];

			int len;
			while((len = fIn.read(fileData)) > 0)
			{
				out.write(fileData, 0, len);
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	// Moves files from hidden ("/.") or numbered ("/1") folders into app storage and updates their database paths.
	public TransferResult migrateItem(TemplatePathItem item)
	{
		// Stays null unless one of the two path branches below sets it; null at the end means the
		// path matched neither pattern.
		TransferResult transferResult = null;
		String filePath = item.getPath();
		File file = new File(filePath);
		// When a file under a "/." path is gone, its stored path is cleared to an empty string and
		// the result counts as a success, so a missing file doesn't block the later deletion of
		// the originals.
		if(filePath.contains("/."))
		{
			if(!file.exists())
			{
				boolean result = false;
				TemplateDatabase dataBase = TemplateDatabase.create(this);
				if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB)
				{
					result = dataBase.updateThumbPath("", item.getId());
				}
				else if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH)
				{
					result = dataBase.updateTemplatePath("", item.getId());
				}
				else if(item.getSource() == TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH)
				{
					result = dataBase.updateStickerPath("", item.getId());
				}
				dataBase.close();

				String msg = result ? getResources().getString(R.string.file_update_db) : getResources().getString(R.string.file_update_db_error);

				return new TransferResult(file.getAbsolutePath(), true, msg + " " + getResources().getString(R.string.file_exists_error), item.getSource().name());
			}
			else
			{
				if(!file.canRead())
				{
					// An unreadable file isn't copied; its stored path is rewritten instead and a
					// failure is returned. String.replace changes every "/." in the path, for
					// example "/a/.b/c.png" becomes "/a/1b/c.png".
					String newPath = filePath.replace("/.", "/1");
					boolean result = false;
					TemplateDatabase dataBase = TemplateDatabase.create(this);
					if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB)
					{
						result = dataBase.updateThumbPath(newPath, item.getId());
					}
					else if(item.getSource() == TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH)
					{
						result = dataBase.updateTemplatePath(newPath, item.getId());
					}
					else if(item.getSource() == TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH)
					{
						result = dataBase.updateStickerPath(newPath, item.getId());
					}
					dataBase.close();
					String msg = result ? getResources().getString(R.string.file_update_db) : (getResources().getString(R.string.file_update_db_error));

					// The result is a failure even if the database update worked, so the report
					// shows both the new path and the unreadable original.
					return new TransferResult(filePath, false, msg + " " + getResources().getString(R.string.path) + " " + newPath + " " + getResources().getString(R.string.file_access_error) + " " + file.getAbsolutePath(), item.getSource().name());
				}
				else
				{
					transferResult = transferFile(file, item);
				}
			}
		}

		// This check is not an else of the one above. Unlike that branch, a missing or unreadable
		// file here is only reported, and its database path is left as it is.
		if(filePath.contains("/1"))
		{
			if(!file.exists())
			{
				transferResult = new TransferResult(file.getAbsolutePath(), false, getResources().getString(R.string.file_exists_error) + " " + file.getAbsolutePath(), item.getSource().name());
			}
			else
			{
				if(!file.canRead())
				{
					transferResult = new TransferResult(file.getAbsolutePath(), false, getResources().getString(R.string.file_access_error) + " " + file.getAbsolutePath(), item.getSource().name());
				}
				else
				{
					transferResult = transferFile(file, item);
				}
			}
		}
		if(transferResult == null)
		{
			transferResult = new TransferResult(file.getAbsolutePath(), false, getResources().getString(R.string.file_found_error) + " " + file.getAbsolutePath(), item.getSource().name());
		}

		return transferResult;
	}

	/**
	 * Runs the whole migration once. The main menu is hidden while it works, progress appears in
	 * loadingText, and the results are summarised afterwards; onPreExecute and onPostExecute run
	 * on the main thread and doInBackground on a worker thread.
	 */
	public class MigrationTask extends AsyncTask<String, Void, ArrayList<TransferResult>>
	{
		@Override
		protected void onPreExecute()
		{
			mainLayout.setVisibility(View.GONE);
			policyVersionLayout.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected ArrayList<TransferResult> doInBackground(String... paths)
		{
			ArrayList<TransferResult> transferResults = new ArrayList<>();
			try
			{
				TemplateDatabase database = TemplateDatabase.create(MainActivity.this);
				ArrayList<TemplatePathItem> templateMasterItems = database.getTemplatePathItems();
				ArrayList<TemplatePathItem> templateInfoThumbItems = database.getThumbPathItems();
				ArrayList<TemplatePathItem> stickerItems = database.getStickerPathItems();
				int totalItems = templateMasterItems.size() + templateInfoThumbItems.size() + stickerItems.size();
				float percentForEachItem = 100.0f;
				if (totalItems > 0)
				{
					percentForEachItem = 100.0f/totalItems;
				}
				// An empty database yields one successful placeholder result, so onPostExecute
				// shows no error dialog.
				if (totalItems == 0)
				{
					transferResults.add(new TransferResult("", true, getString(R.string.no_transfer_found), ""));
					return transferResults;
				}

				// Items are processed as template paths, then thumbnails, then stickers, and
				// progress counts across all three lists.
				ArrayList<TemplatePathItem> migratedItems = new ArrayList<>(templateMasterItems);
				migratedItems.addAll(templateInfoThumbItems);
				migratedItems.addAll(stickerItems);

				int successfullyMigrated = 0;
				int count = 0;
				for(TemplatePathItem item : migratedItems)
				{
					TransferResult result = migrateItem(item);

					// Example: with 4 items each step adds 25, so the text reads 25, 50, 75 and
					// 100. With 3 items the first step shows 33 because the cast truncates 33.33.
					final int percentComplete = (int)(++count * percentForEachItem);

					// Views may only be touched on the main thread, so the progress text is posted
					// there; percentComplete is final so the Runnable can capture it.
					runOnUiThread(new Runnable() {
						@Override
						public void run()
						{
							// "%%" becomes a literal percent sign in the output, giving text like
							// "<message>.. 50%".
							loadingText.setText(String.format("%s.. " + percentComplete + "%%", getResources().getString(R.string.migrate_complete)));
						}
					});
					if(result.success)
					{
						successfullyMigrated++;
					}
					transferResults.add(result);
				}
				// The originals are deleted only when every item succeeded, so a single failure
				// keeps all the old files. item.getPath() still holds the path read before
				// migration, so these calls target the old copies.
				if(successfullyMigrated == migratedItems.size())
				{
					for(TemplatePathItem item : migratedItems)
					{
						deleteMediaFile(item.getPath());
					}
				}
				database.close();
			}
			catch(Error | Exception e)
			{
				e.printStackTrace();
				// An exception or Error during the loop adds one failed result with an empty type;
				// the results gathered before it are kept.
				transferResults.add(new TransferResult("", false, e.getMessage(), ""));
			}
			return transferResults;
		}

		@Override
		protected void onPostExecute(ArrayList<TransferResult> transferResults)
		{
			// Every result is counted, but the report lists at most one failed result per path
			// source. Failures with an empty type are counted but get no detail line.
			int successCount = 0;
			int unSuccessful = 0;
			StringBuilder errMessage = new StringBuilder();
			boolean masterThumbReported = false;
			boolean thumbReported = false;
			boolean tempPathReported = false;
			boolean stickerPathReported = false;

			for(TransferResult result : transferResults)
			{
				if(result.success)
				{
					successCount++;
				}
				else
				{
					unSuccessful++;

					if(result.type.equals(TemplatePathItem.PathSource.TEMPLATE_MASTER_THUMB.name()) && masterThumbReported == false)
					{
						errMessage.append("\n").append(" DataPath ").append(result.filePath).append(" MigrateSuccessful ").append(result.success).append(" Message ").append(result.message).append(" Type ").append(result.type);
						masterThumbReported = true;
					}
					else if(result.type.equals(TemplatePathItem.PathSource.TEMPLATE_INFO_THUMB.name()) && thumbReported == false)
					{
						errMessage.append("\n").append(" DataPath ").append(result.filePath).append(" MigrateSuccessful ").append(result.success).append(" Message ").append(result.message).append(" Type ").append(result.type);
						thumbReported = true;
					}
					else if(result.type.equals(TemplatePathItem.PathSource.TEMPLATE_INFO_TEMP_PATH.name()) && tempPathReported == false)
					{
						errMessage.append("\n").append(" DataPath ").append(result.filePath).append(" MigrateSuccessful ").append(result.success).append(" Message ").append(result.message).append(" Type ").append(result.type);
						tempPathReported = true;
					}
					else if(result.type.equals(TemplatePathItem.PathSource.COMPONENT_INFO_STICKER_PATH.name()) && stickerPathReported == false)
					{
						errMessage.append("\n").append(" DataPath ").append(result.filePath).append(" MigrateSuccessful ").append(result.success).append(" Message ").append(result.message).append(" Type ").append(result.type);
						stickerPathReported = true;
					}
				}
			}
			// The storage report and the dialog appear only when at least one result failed; the
			// menu is shown again either way.
			if(unSuccessful > 0)
			{
				String storageReport = buildStorageReport();


				// Example start: "Files Migrating Successful =  10 Files Migrating UnSuccessful
				// 2", followed by the detail lines and the storage report.
				String reportMessage = "Files Migrating Successful =  " + successCount + " Files Migrating UnSuccessful " + unSuccessful + errMessage.toString() + "\n\n" + storageReport;

				showErrorDialog(getResources().getString(R.string.migrate_message), getResources().getString(R.string.report_issue_file),getResources().getString(R.string.migrate_message), reportMessage);
			}
			mainLayout.setVisibility(View.VISIBLE);
			policyVersionLayout.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
		}
	}

	
	/**
	 * The dialog isn't cancelable, so the user must tap a button. OK requests both storage
	 * permissions with code 100, and the answer arrives in onRequestPermissionsResult.
	 */
	public void showPermissionDialog() 
	{
		final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		dialog.setContentView(R.layout.permissionsdialog);
		dialog.setTitle(getResources().getString(R.string.permission));
		dialog.setCancelable(false);
		TextView textView = dialog.findViewById(R.id.storage_access_reason);
		textView.setText("(" + getResources().getString(R.string.storage_access_reason) + ")");

		dialog.findViewById(R.id.ok).setOnClickListener(new OnClickListener()
		{
			// requestPermissions exists only from API 23, and every caller of this dialog shows it
			// only after an SDK 23 check.
			@Override
			@RequiresApi(api = Build.VERSION_CODES.M)
			public void onClick(View v) 
			{
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
				dialog.dismiss();
			}
		});
		if (permissionDenied)
		{
			Button button = dialog.findViewById(R.id.settings);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens this app's page in system settings; coming back lands in
					// onActivityResult with code 101.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MainActivity.this.getPackageName(), null));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityForResult(intent, 101);
					dialog.dismiss();
				}
			});
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returning from settings checks both permissions again, then either asks once more or
		// starts migration.
		if(requestCode == 101)
		{
			if(Build.VERSION.SDK_INT >= 23)
			{
				if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					showPermissionDialog();
				}
				else
				{
					checkDatabaseAndMigrate();
				}
			}
			else
			{
				checkDatabaseAndMigrate();
			}
		}
		// Returning from the premium screen, started with code 1111, turns ads off once the user
		// is premium.
		if(requestCode == 1111 && app != null && app.isPremium())
		{
			app.adManager.setDisabled(app.isPremium());
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Each tile opens its screen with a slide-in animation, while the more tile and the policy
	 * link open a browser with ACTION_VIEW.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.lay_poster:
				startActivity(new Intent(MainActivity.this, SelectImageActivity.class));
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				break;
			case R.id.lay_photos:
				startActivity(new Intent(MainActivity.this, SavedHistoryActivity.class));
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				break;

			case R.id.lay_more:
				// Appends the developer name resource to a fixed developer-page URL.
				StringBuilder appStoreUrl = new StringBuilder();
				appStoreUrl.append("https://play.google.com/store/apps/developer?id=");
				appStoreUrl.append(getResources().getString(R.string.dev_name));
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(appStoreUrl.toString()));
				startActivity(browserIntent);
				break;
			case R.id.lay_design:
				startActivity(new Intent(MainActivity.this, TemplatesActivity.class));
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				break;
			case R.id.privacypolicy:
				Intent policyIntent = new Intent(Intent.ACTION_VIEW);
				policyIntent.setData(Uri.parse("https://privacy-policy.example"));
				startActivity(policyIntent);
				break;
		}
	}
	
	/**
	 * Views and fonts are bound before any permission or migration step, because
	 * checkDatabaseAndMigrate and MigrationTask use mainLayout, policyVersionLayout and
	 * loadingText.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (getApplication() instanceof CoverPhotoMakerApplication)
		{
			app = (CoverPhotoMakerApplication)getApplication();
		}
		// Ads are turned off at startup for premium users.
		if (app != null && app.isPremium())
		{
			app.adManager.setDisabled(app.isPremium());
		}
		primaryFont = FontUtils.getPrimaryFont(this);
		secondaryFont = FontUtils.getSecondaryFont(this);
		TextView textView = (TextView) findViewById(R.id.txtApp);
		textView.setTypeface(primaryFont);
		textView = (TextView)findViewById(R.id.txt1);
		textView.setTypeface(primaryFont);
		((TextView)findViewById(R.id.txt2)).setTypeface(primaryFont);
		((TextView)findViewById(R.id.txt3)).setTypeface(primaryFont);
		((TextView)findViewById(R.id.txt4)).setTypeface(primaryFont);
		premiumText = (TextView)findViewById(R.id.premium_txt);
		premiumText.setTypeface(primaryFont);
		versionText = (TextView)findViewById(R.id.version_txt);
		loadingText = (TextView)findViewById(R.id.txt_load);
		versionText.setTypeface(primaryFont);
		loadingText.setTypeface(primaryFont);
		versionText.setText("V 2.6");

		posterLayout = (RelativeLayout)findViewById(R.id.lay_poster); 
		photosLayout = (RelativeLayout)findViewById(R.id.lay_photos);
		moreLayout = (RelativeLayout)findViewById(R.id.lay_more);
		designLayout = (RelativeLayout)findViewById(R.id.lay_design);
		policyVersionLayout = (RelativeLayout)findViewById(R.id.policy_version_premium);
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);

		posterLayout.setOnClickListener(this);
		photosLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		designLayout.setOnClickListener(this);

		createLayout = (LinearLayout)findViewById(R.id.lay_UCreate);
		myDesignLayout = (LinearLayout)findViewById(R.id.lay_MyDesign);
		myPhotoLayout = (LinearLayout)findViewById(R.id.lay_MyPhoto);
		moreOptionsLayout = (LinearLayout)findViewById(R.id.lay_More);

		// The premium screen is started for result with code 1111, so onActivityResult can update
		// the ad state afterwards.
		premiumText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,PremiumActivity.class);
				i.putExtra("showRewardVideoDialog",false);
				startActivityForResult(i,1111);
			}
		});

		// Below API 23 permissions are granted at install, so migration starts directly.
		if(Build.VERSION.SDK_INT >= 23)
		{
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				showPermissionDialog();
			}
			else
			{
				checkDatabaseAndMigrate();
			}
		}
		else
		{
			checkDatabaseAndMigrate();
		}
	}

	/**
	 * Handles the answer to request code 100. Only the first grant result is read, and both
	 * permissions are then checked again, since one may be granted without the other. Any denial
	 * sets permissionDenied, so the next dialog offers the settings button.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 100)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				if(Build.VERSION.SDK_INT >= 23)
				{
					if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						permissionDenied = true;
						showPermissionDialog();
					}
					else
					{
						checkDatabaseAndMigrate();
					}
				}
				else
				{
					checkDatabaseAndMigrate();
				}
			}
			else if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
				permissionDenied = true;
				showPermissionDialog();
			}
			else
			{
				checkDatabaseAndMigrate();
			}
			}
	}


	/**
	 * The banner is attached on every resume. The label switches between the manage text and the
	 * purchase text, so it reflects a purchase made on the premium screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (app != null)
		{
			app.adManager.showBanner((ViewGroup) findViewById(R.id.ad_container));
		}
		if (app != null && app.isPremium())
		{
			premiumText.setText(getString(R.string.manage_premium));
		}
		else
		{
			premiumText.setText(getString(R.string.inapp_tittle));
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
