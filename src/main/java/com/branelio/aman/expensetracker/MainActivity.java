/*
 * Hosts the main screen: a four-tab ViewPager dashboard, plus a drawer menu whose entries swap
 * fragments into a FrameLayout container shown in place of the pager. Views, the fragment manager
 * and the database handler are kept in static fields so the static openFragment can switch screens
 * without an activity instance, and onCreate must run first to set them. openFragment and
 * viewDashboard switch between the pager and the container, popping the stacked entry before
 * adding another. Back returns to the dashboard or asks before exiting. It also receives category
 * picks through SendDate and opens the new transaction form with them, clears the login flag on
 * logout and launches a calculator app.
 */
package com.branelio.aman.expensetracker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.RequestQueue;
import com.branelio.aman.expensetracker.MyAdapters.MyCategoryAdapter;
import com.branelio.aman.expensetracker.MyAdapters.My_viewpager_Adapter;
import com.branelio.aman.expensetracker.fragments.Add_transactionFragment;
import com.branelio.aman.expensetracker.fragments.Menu_HelpFragment;
import com.branelio.aman.expensetracker.fragments.Menu_SummaryFragment;
import com.branelio.aman.expensetracker.fragments.Nav_AboutUsFragment;
import com.branelio.aman.expensetracker.fragments.Nav_AccountFragment;
import com.branelio.aman.expensetracker.fragments.Nav_CategoryFragment;
import com.branelio.aman.expensetracker.fragments.Nav_DatabaseFragment;
import com.branelio.aman.expensetracker.fragments.Nav_ReminderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,MyCategoryAdapter.SendDate{

      static DrawerLayout drawer;
      public static Toolbar toolbar;
      NavigationView navigationView;
      View nav_header;
      TextView memail;
      ImageView header_image;
      /**
       * Kept to toggle the Dashboard drawer entry: hidden while the pager shows, visible while a
       * fragment covers it.
       */
      public static Menu nav_Menu;
      static public ViewPager mviewpager;
      public static TabLayout mtablayout;
      public static FrameLayout frameLayout;
      /**
       * The FrameLayout id that drawer and options-menu fragments are placed into.
       */
      int containerViewId=R.id.container;
      public static FragmentManager manager;
      RequestQueue requestQueue;
      String email;
      MyCategoryAdapter.SendDate mCallBack;
/**
 * Public static so the one SQLite helper made in onCreate can be reached without a reference to
 * this activity.
 */
public static  db_handler handler;
     private static final String CALCULATOR_PACKAGE_NAME = "com.android.calculator";
    private static final String CALCULATOR_CLASS_NAME = "com.android.calculator.Calculator";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mCallBack=this;
        handler =new db_handler(this);
        handler.getWritableDatabase();
        Intent intent=getIntent();
        // The email extra, which Splash_Activity passes from the stored login, becomes the header
        // text below.
        if(intent!= null)
        {
             email=intent.getStringExtra("email");
        }

         // frameLayout and manager are stored in statics here because openFragment depends on
         // them.
         frameLayout=findViewById(R.id.container);
        manager=getSupportFragmentManager();
        requestQueue= VolleySingletonClass.getInstance().getRequestQueue(this);
        navigationView =findViewById(R.id.navigation_view);
        nav_Menu=navigationView.getMenu();
        nav_header =navigationView.getHeaderView(0);
        // The Dashboard entry starts hidden because the dashboard pager is what shows first;
        // openFragment reveals it.
        nav_Menu.findItem(R.id.dashboard).setVisible(false);

        memail=nav_header.findViewById(R.id.header_email);
        header_image =nav_header.findViewById(R.id.header_image);

        // The avatar letter comes from the EMAIL stored in LoginDetails, not from the intent
        // extra, so a stored non-empty email is required, since charAt(0) is taken without a
        // check.
        SharedPreferences sp = getSharedPreferences("LoginDetails",MODE_PRIVATE);
        String accountid=sp.getString("EMAIL",null);
        char firstChar=accountid.charAt(0);
        // Draws that first letter in bold cyan at font size 60 on a round white badge with border
        // width 4.
        TextDrawable drawable=TextDrawable.builder().beginConfig()
                .withBorder(4)
                .textColor(Color.CYAN)
                .fontSize(60)
                .bold()
                .endConfig()
                .buildRound(String.valueOf(firstChar),Color.WHITE);

        header_image.setImageDrawable(drawable);
        memail.setText(email);

        navigationView.setNavigationItemSelectedListener(this);



        mviewpager=findViewById(R.id.view_pager);
        mtablayout=findViewById(R.id.tab_layout);
        My_viewpager_Adapter adapter=new My_viewpager_Adapter(getSupportFragmentManager());
        mviewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages and links tab and page
        // selection, so the icons must be set after it. The adapter must supply at least four
        // pages, or getTabAt returns null below.
        mtablayout.setupWithViewPager(mviewpager);

        mtablayout.getTabAt(0).setIcon(R.drawable.ic_av_timer_white_48dp);
        mtablayout.getTabAt(1).setIcon(R.drawable.expense2);
        mtablayout.getTabAt(2).setIcon(R.drawable.ic_account_balance_white_48dp);
        mtablayout.getTabAt(3).setIcon(R.drawable.ic_insert_chart_white_48dp);

        mviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the toolbar title in step with the visible tab: 0 Dashboard, 1 Expenses, 2
                // Income, 3 Reports.
                if(position==0){
                    toolbar.setTitle("Dashboard");
                }
                if(position==1){
                    toolbar.setTitle("Expenses");
                }
                if(position==2){
                    toolbar.setTitle("Income");
                }
                if(position==3){
                    toolbar.setTitle("Reports");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Matches the title to tab 0, which the pager shows first.
        toolbar.setTitle("Dashboard");

        //funtion for opening and closing toogle manually// it contain synctool function it will close n open using animation



        drawer=findViewById(R.id.drawer);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState sets the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toogle=new ActionBarDrawerToggle(this,drawer,toolbar,R.string.Open,R.string.Close);
        drawer.addDrawerListener(toogle);
        toogle.syncState();

    }

    /**
     * Each branch opens its screen and closes the drawer; viewDashboard closes it itself.
     * Returning false means the tapped item is not shown as selected in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int ItemId=item.getItemId();
        if(ItemId==R.id.dashboard)
        {
           viewDashboard();
        }
        if(ItemId==R.id.accounts)
        {
            openFragment(containerViewId,new Nav_AccountFragment(),"Accounts");
            drawer.closeDrawers();
        }
        if(ItemId==R.id.calculator)
        {
            openCalculator();
            drawer.closeDrawers();
        }
        if(ItemId==R.id.category)
        {
            openFragment(containerViewId,new Nav_CategoryFragment(),"Category");
            drawer.closeDrawers();
        }
        if(ItemId==R.id.reminder)
        {
            openFragment(containerViewId,new Nav_ReminderFragment(),"Reminder");
            drawer.closeDrawers();
        }
        if(ItemId==R.id.database)
        {
            openFragment(containerViewId,new Nav_DatabaseFragment(),"Database");
            drawer.closeDrawers();
        }

        if (ItemId==R.id.summary)
        {
            openFragment(containerViewId,new Menu_SummaryFragment(),"Summary");
            drawer.closeDrawers();
        }
        if(ItemId==R.id.aboutus)
        {
            // The About screen's toolbar title is the app name rather than the item name.
            openFragment(containerViewId,new Nav_AboutUsFragment(),"Expense Tracker");
            drawer.closeDrawers();
        }
        if(ItemId==R.id.logout)
        {   drawer.closeDrawers();
            // customDialog must run before mpositivebtn is used, because it is the call that
            // inflates and assigns that button; the Yes action is attached here for this use.
            customDialog("Are you sure you want to LogOut?");

            mpositivebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    // Clearing ISLOGIN makes Splash_Activity route to the login screen on the next
                    // launch; the stored EMAIL is kept.
                    eraseLoginData();
                    startActivity(new Intent(MainActivity.this,LoginRegister_Activity.class));
                    // finish removes this activity, so Back from the login screen does not return
                    // here.
                    finish();
                }
            });
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }



    /**
     * Opens help or summary in the container; the call then falls through to super, so ids not
     * handled here keep their default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int ItemId=item.getItemId();
        if(ItemId==R.id.help)
        {
            openFragment(containerViewId,new Menu_HelpFragment(),"Help");

        }

        if (ItemId==R.id.summary)
        {
            openFragment(containerViewId, new Menu_SummaryFragment(),"Summary");

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With a fragment open, Back returns to the dashboard instead of closing the app; with none,
     * it asks before finishing.
     */
    @Override
    public void onBackPressed() {
        // this function work as back function of android phone
        int count=manager.getBackStackEntryCount();

        if(count>0){
          viewDashboard();
        }

        // count is a local read once, so this check and the one above never both run for one
        // press.
        if(count==0 ){

            customDialog("Are you sure you want to exit?");
            mpositivebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Hides the pager and tabs, shows the container and replaces its content with fragment.
     * Popping first keeps only the newest screen stacked, so one Back reaches the dashboard
     * however many screens were opened in a row.
     */
    public static void openFragment(int containerid, Fragment fragment,String toolbartitle){

        mviewpager.setVisibility(View.GONE);
        mtablayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        nav_Menu.findItem(R.id.dashboard).setVisible(true);
        manager.popBackStack();
         // addToBackStack makes the count in onBackPressed nonzero while a fragment is shown.
         manager.beginTransaction().replace(containerid,fragment).addToBackStack(null).commit();
        toolbar.setTitle(toolbartitle);
    }

    /**
     * Reverses openFragment: drops the stacked fragment, shows the pager at tab 0 and hides the
     * Dashboard drawer entry, since the dashboard is already on screen.
     */
    public void viewDashboard()
    {
        manager.popBackStack();
        mviewpager.setVisibility(View.VISIBLE);
        mtablayout.setVisibility(View.VISIBLE);
        // setCurrentItem fires onPageSelected only when the tab actually changes, so the title is
        // also set directly below.
        mviewpager.setCurrentItem(0);
        frameLayout.setVisibility(View.GONE);
        nav_Menu.findItem(R.id.dashboard).setVisible(false);
        toolbar.setTitle("Dashboard");
        drawer.closeDrawers();

    }
    /**
     * The dialog's views are fields rather than locals, so callers of customDialog can attach the
     * Yes action and the button handlers can dismiss alert.
     */
    Button mnegativebtn,mpositivebtn;
    ImageView alerticon;
    TextView alertmsg;
    AlertDialog alert;

    /**
     * Builds and shows a Yes/No dialog with the given message. No only dismisses it; Yes has no
     * listener until the caller sets one, and each call replaces the shared fields with new views.
     */
    public void customDialog( String Message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.customize_alertbox, null);

        mpositivebtn = v.findViewById(R.id.yesbtn);
        mnegativebtn = v.findViewById(R.id.nobtn);
        alertmsg = v.findViewById(R.id.alertmessage);
        alerticon = v.findViewById(R.id.alerticon);
        builder.setView(v);
        // Not cancelable, so outside taps and Back cannot dismiss it; only the buttons can.
        builder.setCancelable(false);
        alertmsg.setText(Message);
        alerticon.setImageResource(R.drawable.doubt3);

        mnegativebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        // alert is assigned before the dialog is shown, so the button listeners can dismiss it.
        alert = builder.create();
        alert.show();
    }


    /**
     * The first installed package whose name contains "calcul" is launched. Only when there is
     * none, on API 15 and up, the calculator category intent is started.
     */
    public  void openCalculator() {
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        final PackageManager pm = getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);

        for(PackageInfo pi : packs) {
            // A case-insensitive substring match on the package name, so any package containing
            // calcul qualifies; only the first match in the installed list is used.
            if(pi.packageName.toLowerCase().contains("calcul")) {
                HashMap<String,Object> map=new HashMap<>();
                map.put("appName", pi.applicationInfo.loadLabel(pm));
                map.put("packageName", pi.packageName);
                items.add(map);
            }
        }
        if(items.size()>=1){
            String packageName=(String)items.get(0).get("packageName");
            Intent i= pm.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage is null for a package with no launcher activity; then
            // nothing starts, and the category fallback below is skipped too because items is not
            // empty.
            if(i != null) {
                startActivity(i);
            }
        }else {
            Log.e(">>>>>>","Application not found");
        }

       if(items.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            // NEW_TASK starts the calculator in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the calculator category, the exception is swallowed and nothing
            // happens.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }




     private void eraseLoginData()
     {
         SharedPreferences share = getSharedPreferences("LoginDetails",MODE_PRIVATE);
         SharedPreferences.Editor edit=share.edit();
         edit.putBoolean("ISLOGIN",false);
         // commit writes synchronously, so the flag is saved before the login screen starts and
         // this activity finishes.
         edit.commit();
     }


    /**
     * Called through SendDate with a picked category's values. It packs them into the new
     * fragment's arguments under fixed keys, which the fragment must read by the same names, and
     * opens it in the container.
     */
    @Override
    public void sendData(String name,String image, String Amount, String Note,byte []ImageByteArray) {
        Add_transactionFragment frg = new Add_transactionFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("Image", image);
        args.putString("Amount", Amount);
        args.putString("Note",Note);
        args.putByteArray("ImageByteArray",ImageByteArray);
        frg.setArguments(args);
        openFragment(R.id.container,frg, "New Transaction");
        Log.e(">>>", "send data  >>>>>>  " + name+" "+Note+"  "+image+" "+Amount);
    }
}
