package camera.photo.andvideo.shoot.Model;

public class MoreAppModel {

    public String package_name;
    public  String app_name, app_link;
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String logo;
    public String getAppLink() {
        return app_link;
    }



    public  void setAppName(String app_name){
        this.app_name = app_name;
    }

    public void setPackageName(String package_name){
        this.package_name = package_name;
    }
    public void setAppLink(String app_link){
        this.app_link = app_link;
    }
}
